/* Stand-in for the maker's short-URL parser: xmlInit would load its rule file, which is not part of this app,
   so there are no rules to load. */
package com.taobao.wireless.tbShortUrl.util;

public class ShortUrlUtil {
    public static void xmlInit() {
    }
}
