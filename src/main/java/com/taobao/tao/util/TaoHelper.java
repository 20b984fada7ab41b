/*
 * Static shortcuts that forward to TaoPackageInfo for the channel id and the version name.
 */
package com.taobao.tao.util;

import com.taobao.tao.TaoPackageInfo;

public class TaoHelper {
    public static String getTTID() {
        return TaoPackageInfo.getTTID();
    }

    public static String getVersionName() {
        return TaoPackageInfo.getVersion();
    }
}
