/* Stand-in for the maker's security SDK set-up: keeps the app key set for the process and whether the
   security library was set up, and for which context. */
package com.taobao.securityjni;

import android.content.ContextWrapper;
import android.util.Log;

public class GlobalInit {
    private static volatile String sAppKey;
    private static volatile ContextWrapper sContext;

    public static void SetGlobalAppKey(String appKey) {
        sAppKey = appKey;
    }

    static String getGlobalAppKey() {
        return sAppKey;
    }

    public static void GlobalSecurityInitAsyncSo(ContextWrapper context) {
        sContext = context;
        Log.i("GlobalInit", "security set up for " + context.getPackageName());
    }
}
