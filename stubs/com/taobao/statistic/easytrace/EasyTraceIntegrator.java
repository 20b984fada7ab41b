/* Stand-in for the maker's page-tracking SDK: keeps the page shown and logs enter/leave with the time spent. */
package com.taobao.statistic.easytrace;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

public class EasyTraceIntegrator {
    private static final String TAG = "EasyTrace";
    private static String sPage;
    private static long sEnterTime;

    public static void enterPage(Activity activity) {
        sPage = activity.getClass().getName();
        sEnterTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "enterPage " + sPage);
    }

    public static void leavePage(Activity activity) {
        String page = activity.getClass().getName();
        Log.i(TAG, "leavePage " + page + (page.equals(sPage) ? " after " + (SystemClock.elapsedRealtime() - sEnterTime) + " ms" : ""));
        if (page.equals(sPage)) {
            sPage = null;
        }
    }
}
