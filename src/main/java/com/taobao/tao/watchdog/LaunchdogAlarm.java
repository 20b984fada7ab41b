/*
 * Runs a launch watchdog held entirely in static state. start arms a wakeup alarm three minutes
 * ahead that broadcasts ALARM_ACTION, and it posts a runnable that cancels that alarm after 60 s.
 * stop removes the runnable, cancels the alarm and reports a launch success to AppMonitor. The
 * sStart flag makes a repeated start or stop a no-op until the other one is called, and sIsSuccess
 * records whether the alarm was last cancelled rather than set.
 */
package com.taobao.tao.watchdog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class LaunchdogAlarm {
    /**
     * Created when the class loads, so it binds to that thread's Looper, and the delayed feed runs
     * on that thread.
     */
    private static Handler sHandler = new Handler();
    private final static int FEED_TIME = 60000; // 60s看门狗喂一次
    private final static int TIME_OUT = 3 * 60 * 1000;// 3分钟
    private final static String ALARM_ACTION = "com.taobao.action.WATCH_DOG";

    private final static String TAG = "WatchdogAlarm";
    private static Context sContext;
    private static boolean sStart = false;
    private static boolean sIsUI = false; // 是否是UI存活确认
    private static boolean sIsSuccess = false;
    private static WatchDogRunnable sWatchDogRunnable;

    public static void setUI() {
        sIsUI = true;
    }

    public static boolean isUI() {
        return sIsUI;
    }

    public static boolean isSuccess() {
        return sIsSuccess;
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        // Only the first start after a stop arms the alarm; later calls keep the first context.
        if (!sStart) {
            sStart = true;
            sContext = context;
            sWatchDogRunnable = new WatchDogRunnable();
            Log.d(TAG, "start");
            setAlarm(context);
            sHandler.postDelayed(sWatchDogRunnable, FEED_TIME);
        }
    }

    public static void stop() {
        if (sContext == null) {
            return;
        }
        if (sStart) {
            sStart = false;
            Log.d(TAG, "stop");
            sHandler.removeCallbacks(sWatchDogRunnable);
            cancelAlarm(sContext);

            // 提交成功信号
            AppMonitor.Alarm.commitSuccess("Page_Panic", "Launch");
        }
    }

    private static void setAlarm(Context context) {
        Log.d(TAG, "set alarm");
        Intent i = new Intent(ALARM_ACTION);
        // Uses the same action, request code 0 and flags 0 as cancelAlarm, so both calls resolve
        // to a matching PendingIntent and the cancel removes this alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIME_OUT, sender);
        sIsSuccess = false;
    }

    private static void cancelAlarm(Context context) {
        Log.d(TAG, "cancel alarm");
        try {
            Intent i = new Intent(ALARM_ACTION);
            PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, i,
                    0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
            sIsSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static class WatchDogRunnable implements Runnable {
        @Override
        public void run() {
            Log.d(TAG, "feed dog");
            // Cancelling here sets sIsSuccess but does not send the AppMonitor success that stop
            // sends.
            cancelAlarm(sContext);
        }
    }
}
