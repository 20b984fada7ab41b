/* Stand-in for the maker's web container API-gateway plugin: keeps the app adapter. */
package com.taobao.windvane.mtop.plugin;

import android.taobao.windvane.extra.WVAdapter;
import android.util.Log;

public class WvMtopPlugin {
    public static WVAdapter wvAdapter;

    public static void init() {
        Log.d("WvMtopPlugin", "init");
    }
}
