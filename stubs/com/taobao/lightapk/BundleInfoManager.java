/* Stand-in for the maker's bundle listing manager: keeps the current listing, one entry per package name; an update
   replaces the entries of the packages it names. */
package com.taobao.lightapk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class BundleInfoManager {
    private static final BundleInfoManager sInstance = new BundleInfoManager();
    private final Map<String, BundleListing.BundleInfo> mCurrent = new LinkedHashMap<String, BundleListing.BundleInfo>();

    public static BundleInfoManager instance() {
        return sInstance;
    }

    public synchronized void mergeCurrentListWithUpdate(BundleListing.BundleInfo[] updates) {
        for (BundleListing.BundleInfo info : updates) {
            mCurrent.put(info.getPkgName(), info);
            Log.d("BundleInfoManager", "merged " + info);
        }
    }

    public synchronized BundleListing.BundleInfo getBundleInfo(String pkgName) {
        return mCurrent.get(pkgName);
    }
}
