/* Stand-in for the push SDK: there is no push server, so registering keeps the app key and channel id in
   SharedPreferences and logs it. */
package org.android.agoo;

import android.content.Context;
import android.util.Log;

public class PushRegistry {
    public static void register(Context context, String appKey, String ttid) {
        context.getSharedPreferences("PushRegistry", Context.MODE_PRIVATE).edit()
                .putString("appKey", appKey).putString("ttid", ttid).putBoolean("registered", true).commit();
        Log.i("PushRegistry", "registered appKey=" + appKey + " ttid=" + ttid);
    }
}
