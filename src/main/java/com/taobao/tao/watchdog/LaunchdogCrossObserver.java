/*
 * Drives the launch watchdog from activity callbacks. Creating the Welcome activity starts the
 * watchdog and marks it as a UI check, while creating any other activity or stopping any activity
 * stops it.
 */
package com.taobao.tao.watchdog;

import android.app.Activity;

import com.taobao.android.lifecycle.PanguApplication;

public class LaunchdogCrossObserver implements PanguApplication.CrossActivityLifecycleCallback {

    @Override
    public void onCreated(Activity activity) {
        String clsName = activity.getClass().getName();
        if (!"com.taobao.tao.welcome.Welcome".equals(clsName)) {
            LaunchdogAlarm.stop();
        } else {
            LaunchdogAlarm.start(activity.getApplicationContext());
            LaunchdogAlarm.setUI();
        }
    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {
        // This stop is a no-op unless a start came first.
        LaunchdogAlarm.stop();
    }

    @Override
    public void onDestroyed(Activity activity) {
    }

}
