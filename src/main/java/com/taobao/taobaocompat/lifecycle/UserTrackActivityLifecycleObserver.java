/*
 * Reports page entry to EasyTraceIntegrator when an activity resumes and page exit when it pauses,
 * so one page visit spans resume to pause. Each call catches any Throwable and only logs an error,
 * so a tracing failure never reaches the activity lifecycle.
 */
package com.taobao.taobaocompat.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.taobao.android.compat.ApplicationCompat;
import com.taobao.statistic.easytrace.EasyTraceIntegrator;

/**
 * 统一埋点的归一化生命周期
 */
public class UserTrackActivityLifecycleObserver extends ApplicationCompat.AbstractActivityLifecycleCallbacks {

    private static final String TAG = "EasyTrace";

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            EasyTraceIntegrator.enterPage(activity);
        }
        catch (Throwable e) {
            Log.e(TAG, "onActivityResumed(): easytrace don't work!");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            EasyTraceIntegrator.leavePage(activity);
        }
        catch (Throwable e) {
            Log.e(TAG, "onActivityPaused(): easytrace don't work!");
        }
    }
}
