/* Stand-in for the maker's image pool SDK: the contract of a WebP decoding helper registered with BitmapHelperFactory. */
package com.taobao.tao.imagepool.utility;

public interface WebpBitmapHelper {
}
