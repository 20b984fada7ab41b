/* Stand-in for the maker's API-gateway SDK log: android.util.Log behind MtopSDK's log switch. */
package mtopsdk.common.util;

import android.util.Log;

import mtopsdk.mtop.global.MtopSDK;

public class TBSdkLog {
    public static void d(String tag, String msg) {
        if (MtopSDK.isLogSwitchOn()) Log.d(tag, String.valueOf(msg));
    }
}
