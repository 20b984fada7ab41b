/* Stand-in for the maker's timing probe: logs the start of a timed event. */
package com.taobao.android.performance.profile;

import android.util.Log;

public class TimeProfiler {
    public static void start(int eventId, String page, String tag) {
        Log.d("TimeProfiler", "start " + eventId + " " + page + " " + tag + " at " + System.currentTimeMillis());
    }
}
