/*
 * Static holder for the application object, plus version and package-type lookups that other code
 * reads through this class.
 */
package com.taobao.tao;

import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.tao.util.BuiltConfig;
import com.taobao.taobaocompat.R;

/**
 * The process-wide application, kept by TaoApplication.onCreate.
 */
public class Globals {
    private static PanguApplication sApplication;

    static void setApplication(PanguApplication application) {
        sApplication = application;
    }

    public static PanguApplication getApplication() {
        // Returns null before setApplication is called.
        return sApplication;
    }

    public static String getVersionName() {
        return TaoPackageInfo.getVersion();
    }

    /** The version the installed bundles are built against: the app's own version. */
    public static String getBaselineVer() {
        return TaoPackageInfo.getVersion();
    }

    public static boolean isMiniPackage() {
        // Fixed at build time by a string resource.
        return BuiltConfig.getBoolean(R.string.isMiniPackage);
    }
}
