/* Stand-in for the maker's app-monitor SDK: alarm points are logged to android.util.Log. */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

public class AppMonitor {
    public static class Alarm {
        public static void commitSuccess(String page, String monitorPoint) {
            Log.i("AppMonitor", "alarm success page=" + page + " monitorPoint=" + monitorPoint);
        }
    }
}
