/*
 * Receives activity lifecycle events across the app. Only onDestroyed does anything: it writes a
 * fixed error-level log entry. The other three callbacks are empty.
 */
package com.taobao.android.performance.profile;

import android.app.Activity;
import android.util.Log;

import com.taobao.android.lifecycle.PanguApplication;

public class AppLifecycleCallback implements PanguApplication.CrossActivityLifecycleCallback {
    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {
        Log.e("aaaa","bbb");
    }
}
