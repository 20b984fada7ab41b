/* Stand-in for the maker's app-framework Application: counts activities through ActivityLifecycleCallbacks and
   tells the cross-activity callbacks when the first activity is created, the app comes to the foreground (first
   started), goes to the background (last stopped) and the last activity is destroyed. */
package com.taobao.android.lifecycle;

import android.app.Activity;

import com.taobao.android.compat.ApplicationCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PanguApplication extends ApplicationCompat {

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    // Iteration works on a snapshot, so a callback may unregister itself while being called.
    private final List<CrossActivityLifecycleCallback> mCrossCallbacks = new CopyOnWriteArrayList<CrossActivityLifecycleCallback>();
    private int mCreatedCount;
    private int mStartedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new AbstractActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
                if (mCreatedCount++ == 0) {
                    for (CrossActivityLifecycleCallback c : mCrossCallbacks) {
                        c.onCreated(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedCount++ == 0) {
                    for (CrossActivityLifecycleCallback c : mCrossCallbacks) {
                        c.onStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStartedCount == 0) {
                    for (CrossActivityLifecycleCallback c : mCrossCallbacks) {
                        c.onStopped(activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (--mCreatedCount == 0) {
                    for (CrossActivityLifecycleCallback c : mCrossCallbacks) {
                        c.onDestroyed(activity);
                    }
                }
            }
        });
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        mCrossCallbacks.add(callback);
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        mCrossCallbacks.remove(callback);
    }
}
