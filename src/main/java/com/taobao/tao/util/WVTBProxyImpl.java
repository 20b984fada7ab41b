package com.taobao.tao.util;

import android.taobao.windvane.extra.WVAdapter;

/**
 * The app's adapter given to the web container's plug-ins.
 */
public class WVTBProxyImpl implements WVAdapter {
}
