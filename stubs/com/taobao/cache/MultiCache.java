/* Stand-in for the maker's multi-level cache: keeps its directory and application; nothing in this tree reads or
   writes through it. */
package com.taobao.cache;

import android.app.Application;

public class MultiCache {
    private static String sCacheDirs;
    private static Application sApplication;

    public static void setCacheDirs(String dirs) {
        sCacheDirs = dirs;
    }

    public static void init(Application application) {
        sApplication = application;
    }
}
