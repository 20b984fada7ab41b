/*
 * Sets up and tears down the TBS user-tracking library across the app's activities, gated by the
 * userTrackEnabled build flag. onCreated stores the application context and sets the TBS
 * environment at once, then queues initUserTrack for idle time. That method sets keys, channel,
 * version and session properties, then posts TBS.init as a further task. onDestroyed reports
 * traffic stats to user tracking and then uninitialises TBS. The idle task reads mContext, so it
 * depends on onCreated having stored it first.
 */
package com.taobao.taobaocompat.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.taobao.utconfig.business.UTSwitchListener;
import android.taobao.util.TaoLog;

import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.task.Coordinator;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;
import com.taobao.tao.TaoPackageInfo;
import com.taobao.tao.TrafficStatsCenter;
import com.taobao.tao.util.BuiltConfig;
import com.taobao.tao.util.Constants;
import com.taobao.tao.util.StringUtil;
import com.taobao.taobaocompat.R;

import java.util.Properties;

/**
 * 统一埋点的跨页面生命周期
 */
public class UserTrackCrossActivityLifecycleObserver implements PanguApplication.CrossActivityLifecycleCallback {

    /**
     * Application context, set in onCreated and read later by initUserTrack; null until the first
     * onCreated call.
     */
    private Context mContext;

    private static final String TAG = "UserTrackCrossActivityLifecycle";

    @Override
    public void onCreated(Activity activity) {
        mContext = activity.getApplicationContext();
        if (BuiltConfig.getBoolean(R.string.userTrackEnabled)) {
            TBS.setEnvironment(mContext);
        }
        // Configuration is deferred until idle time, while the environment set just above is
        // already in place; initUserTrack sets the environment again from the same context.
        Coordinator.postIdleTask(new Coordinator.TaggedRunnable("initUserTrack") {
            @Override
            public void run() {
                initUserTrack();
            }
        });
    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {
        if (BuiltConfig.getBoolean(R.string.userTrackEnabled)) {
            // Traffic stats are reported before TBS.uninit, so the report is made while TBS is
            // still set up.
            TrafficStatsCenter.getInstance().reportToUserTrack();
            TBS.uninit();
        }
    }

    private void initUserTrack() {
        TaoLog.Logd(TAG, "initUserTrack");
        if (BuiltConfig.getBoolean(R.string.userTrackEnabled)) {
            TaoLog.Logd(TAG, "userTrackEnabled");
            TBS.setEnvironment(mContext);

            if (BuiltConfig.getBoolean(R.string.userTrackLogEnable)) {
                TaoLog.Logd(TAG, "userTrackLogEnable");
                TBS.turnDebug();
                TBS.Adv.turnOffLogFriendly();
            }

            // Key, dispatch listener, channel, version and session properties are all set here,
            // before TBS.init is posted below.
            TBS.setKey(Constants.appkey, Constants.getAppsecret());
            TBS.setEventDispatchListener(new UTSwitchListener());

            TBS.setChannel(TaoPackageInfo.sTTID);

            // The version is only overridden when a baseline version exists; otherwise TBS keeps
            // whatever version it already has.
            if(!StringUtil.isEmpty(Globals.getBaselineVer())) {
                TBS.setVersion(Globals.getBaselineVer());
            }

            if(Globals.isMiniPackage()) {
                Properties ps = new Properties();
                ps.setProperty("isMiniPackage", "true");
                TBS.updateSessionProperties(ps);
            }

            // Posted after every setter above has run on this thread, so TBS.init always starts
            // with the configuration in place.
            Coordinator.postTask(new Coordinator.TaggedRunnable("initUserTrack thread") {
                @Override
                public void run() {
                    TBS.init();
                }
            });
        }

        // This runs whether or not user tracking is enabled. Both branches call turnOff, the
        // enabled branch also calls disableEffect, and any Throwable is swallowed.
        try {
            if (false == BuiltConfig.getBoolean(R.string.crashHandlerEnabled)) {
                TBS.CrashHandler.turnOff();
            } else {
                TBS.CrashHandler.turnOff();
                TBS.CrashHandler.disableEffect();
            }
        } catch (Throwable e) {}
    }
}
