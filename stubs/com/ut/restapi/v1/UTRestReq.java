/* Stand-in for the maker's analytics REST sender: there is no log server, so each record goes to android.util.Log. */
package com.ut.restapi.v1;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UTRestReq {
    private static final String TAG = "UTRestReq";

    public static void sendLog(Context context, long time, String page, int eventId, Object arg1, Object arg2, Object arg3, Map<String, ?> args) {
        Log.i(TAG, "time=" + time + " page=" + page + " eventId=" + eventId
                + " arg1=" + arg1 + " arg2=" + arg2 + " arg3=" + arg3 + " args=" + args);
    }

    public static void sendLog(Context context, String page, int eventId, Object arg1, Object arg2, Object arg3, Map<String, ?> args) {
        sendLog(context, 0, page, eventId, arg1, arg2, arg3, args);
    }
}
