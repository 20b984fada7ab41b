/*
 * Application entry point that sets up process-wide state in a fixed order. The static holders
 * come first, then lifecycle observers, monitoring and crash handling, then the TinyBus app info,
 * and last the initializer for the current process. getProcessName and getTTIDNum are static
 * helpers that any code with access can call.
 */
package com.taobao.tao;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.taobao.atlas.framework.Atlas;
import android.taobao.safemode.UTCrashCaughtListner;

import com.taobao.android.base.Versions;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.performance.profile.AppLifecycleCallback;
import com.taobao.tao.util.Constants;
import com.taobao.tao.watchdog.LaunchdogCrossObserver;
import com.taobao.taobaocompat.R;
import com.taobao.taobaocompat.lifecycle.TrafficStatsCenterCrossObserver;
import com.taobao.taobaocompat.lifecycle.UserTrackActivityLifecycleObserver;
import com.taobao.taobaocompat.lifecycle.UserTrackCrossActivityLifecycleObserver;
import com.taobao.tinybus.BaseAppInfo;
import com.taobao.tinybus.BundleLifecycleObserver;
import com.taobao.tinybus.TinyBus;
import com.ut.mini.crashhandler.UTCrashHandler;

import java.util.List;

public class TaoApplication extends PanguApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Globals and TaoPackageInfo are filled before anything else, because the TinyBus info
        // below reads the TTID and the appkey set here.
        Globals.setApplication(this);
        TaoPackageInfo.init(this);
        Constants.appkey = getString(R.string.appkey);
        Versions.init(this);

        registerCrossActivityLifecycleCallback(new LaunchdogCrossObserver());
        registerCrossActivityLifecycleCallback(new TrafficStatsCenterCrossObserver());
        registerCrossActivityLifecycleCallback(new UserTrackCrossActivityLifecycleObserver());
        registerCrossActivityLifecycleCallback(new AppLifecycleCallback());
        registerActivityLifecycleCallbacks(new UserTrackActivityLifecycleObserver());
        // The frame-rate monitor is initialised before it is started.
        FpsMonitor.instance().init(this);
        FpsMonitor.instance().start();
        UTCrashHandler.getInstance().setCrashCaughtListener(new UTCrashCaughtListner(this));
        Atlas.getInstance().addBundleListener(new BundleLifecycleObserver());

        BaseAppInfo info = new BaseAppInfo();
        info.setApplication(this);
        info.setTtid(TaoPackageInfo.getTTID());
        info.setAppkey(Constants.appkey);
        TinyBus.init(info);

        // The process name passed in may be null (see getProcessName).
        new TaobaoInitializer().start(getProcessName(this));
    }

    /** The name of the process this code runs in, or null when the ActivityManager does not list it. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a missing process list leads to null, and so does a list
        // that has no entry for this pid.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The numeric channel part of the TTID, before its '@'. */
    public static String getTTIDNum() {
        String ttid = TaoPackageInfo.getTTID();
        if (ttid == null) {
            return null;
        }
        int at = ttid.indexOf('@');
        // For "12345@abc" this gives "12345". A TTID without '@' comes back whole, and a null TTID
        // (before TaoPackageInfo.init) gives null.
        return at < 0 ? ttid : ttid.substring(0, at);
    }
}
