/* Stand-in for the maker's image pool SDK: keeps the WebP helper the app registers. */
package com.taobao.tao.imagepool.utility;

public class BitmapHelperFactory {
    private static WebpBitmapHelper sWebpHelper;

    public static void registerHelper(WebpBitmapHelper helper) {
        sWebpHelper = helper;
    }
}
