/*
 * Tracks whether the app is debuggable. The flag starts true, so isDebug reports true until init
 * runs, and init reads the manifest debuggable flag only while the flag is still true.
 */
package com.taobao.android.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class Versions {
    public static boolean isDebug() {
        return DEBUG;
    }

    public static void init(Application app) {
        // Once the flag is false, later calls return here, so it can never switch back to true.
        if (!DEBUG)
            return;
        try {
            ApplicationInfo app_info = app.getApplicationInfo();
            // If reading the application info throws, the exception is swallowed and the flag
            // keeps its earlier value.
            DEBUG = (app_info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
    }

    private static boolean DEBUG = true;

}
