/* Stand-in for the maker's web container SDK extras: keeps the app adapter. */
package android.taobao.windvane.extra;

import android.util.Log;

public class HybridExtraPlugin {
    public static WVAdapter wvAdapter;

    public static void init() {
        Log.d("HybridExtraPlugin", "init");
    }
}
