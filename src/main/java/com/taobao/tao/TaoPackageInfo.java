/*
 * Static cache of package identity, read from resources and the PackageManager.
 */
package com.taobao.tao;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taobao.taobaocompat.R;

/**
 * Channel id (TTID, from R.string.ttid) and version name (from the PackageInfo), filled once at start.
 */
public class TaoPackageInfo {
    public static String sTTID;
    private static String sVersion;

    /**
     * Called once from TaoApplication.onCreate; until then both getters return null.
     */
    static void init(Context context) {
        sTTID = context.getString(R.string.ttid);
        try {
            sVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found leaves the version null instead of failing start-up.
            sVersion = null;
        }
    }

    public static String getTTID() {
        return sTTID;
    }

    public static String getVersion() {
        return sVersion;
    }
}
