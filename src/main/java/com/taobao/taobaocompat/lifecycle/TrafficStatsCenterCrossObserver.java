/*
 * Hooks into the cross-activity lifecycle so that each onStarted call queues a Coordinator task
 * telling the TrafficStatsCenter singleton to start tracing; the other three callbacks do nothing.
 */
package com.taobao.taobaocompat.lifecycle;

import android.app.Activity;

import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.task.Coordinator;
import com.taobao.tao.TrafficStatsCenter;

public class TrafficStatsCenterCrossObserver implements PanguApplication.CrossActivityLifecycleCallback {

    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {
        // The trace start runs as a posted task rather than inside the callback itself.
        Coordinator.postTask(new Coordinator.TaggedRunnable("TrafficStatsCenter") {
            @Override
            public void run() {
                TrafficStatsCenter.getInstance().startTrace();
            }
        });
    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }

}
