/* Stand-in for the maker's analytics SDK: keeps the set-up values and logs events to android.util.Log. */
package com.taobao.statistic;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

/**
 * Stores the set-up values handed to the static setters, with updateSessionProperties merging into
 * sSessionProperties. init and uninit flip sInited and log. Adv.ctrlClicked and both
 * Ext.commitEvent overloads write the event to Log.i under the TBS tag, and CrashHandler just
 * records its two flags.
 */
public class TBS {
    private static final String TAG = "TBS";

    static Context sContext;
    static boolean sDebug;
    static boolean sInited;
    static String sAppKey;
    static String sAppSecret;
    static String sChannel;
    static String sVersion;
    static Object sEventDispatchListener;
    static final Properties sSessionProperties = new Properties();

    public static void setEnvironment(Context context) {
        sContext = context;
    }

    public static void turnDebug() {
        sDebug = true;
    }

    public static void setKey(String appKey, String appSecret) {
        sAppKey = appKey;
        sAppSecret = appSecret;
    }

    public static void setEventDispatchListener(Object listener) {
        sEventDispatchListener = listener;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setVersion(String version) {
        sVersion = version;
    }

    public static void updateSessionProperties(Properties properties) {
        sSessionProperties.putAll(properties);
    }

    public static void init() {
        sInited = true;
        Log.i(TAG, "init appKey=" + sAppKey + " channel=" + sChannel + " version=" + sVersion + " session=" + sSessionProperties);
    }

    public static void uninit() {
        sInited = false;
        Log.i(TAG, "uninit");
    }

    static void log(String event) {
        Log.i(TAG, event);
    }

    public static class Adv {
        static boolean sLogFriendly = true;

        public static void turnOffLogFriendly() {
            sLogFriendly = false;
        }

        public static void ctrlClicked(String page, CT type, String name) {
            log("ctrlClicked page=" + page + " type=" + type + " name=" + name);
        }
    }

    public static class Ext {
        public static void commitEvent(String page, int eventId, Object... args) {
            log("commitEvent page=" + page + " eventId=" + eventId + " args=" + Arrays.deepToString(args));
        }

        public static void commitEvent(int eventId, Object... args) {
            log("commitEvent eventId=" + eventId + " args=" + Arrays.deepToString(args));
        }
    }

    public static class CrashHandler {
        static boolean sOn = true;
        static boolean sEffect = true;

        public static void turnOff() {
            sOn = false;
        }

        public static void disableEffect() {
            sEffect = false;
        }
    }
}
