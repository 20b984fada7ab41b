package com.taobao.tao.util;

import com.taobao.tao.imagepool.utility.WebpBitmapHelper;

/**
 * The app's WebP helper registered with the image pool's BitmapHelperFactory.
 */
public class WebpBitmapHelperImp implements WebpBitmapHelper {
}
