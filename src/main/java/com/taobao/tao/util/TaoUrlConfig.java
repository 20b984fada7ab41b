/*
 * init stores the application and getServiceUrl resolves a string resource through it, so init
 * must run first; before that getServiceUrl throws NullPointerException.
 */
package com.taobao.tao.util;

import android.app.Application;

/**
 * Service URLs, kept as string resources of the app.
 */
public class TaoUrlConfig {
    private static Application sApplication;

    public static void init(String ttid, String api3BaseUrl, Application application, boolean loadFromTms, boolean exitFlag) {
        sApplication = application;
    }

    public static String getServiceUrl(int resId) {
        return sApplication.getString(resId);
    }
}
