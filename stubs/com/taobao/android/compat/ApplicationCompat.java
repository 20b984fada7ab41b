/* Stand-in for the maker's compat Application: an Application whose activity callbacks take the compat interface. */
package com.taobao.android.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ApplicationCompat extends Application {

    public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {
    }

    public static abstract class AbstractActivityLifecycleCallbacks implements ActivityLifecycleCallbacksCompat {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
