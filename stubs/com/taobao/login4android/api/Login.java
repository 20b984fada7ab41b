/* Stand-in for the maker's sign-in SDK: asks no server. There is no session until setSession sets one; that
   tells every registered handler (Message.what 911101). login() only records the request and registers its
   handler; logout() clears the session and broadcasts LoginAction.NOTIFY_LOGOUT. */
package com.taobao.login4android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Login {
    private static final String TAG = "Login";
    private static final int NOTIFY_LOGINSUCCESS = 911101;

    private static final List<Handler> sListeners = new CopyOnWriteArrayList<Handler>();
    private static Context sContext;
    private static String sTtid;
    private static volatile String sSid;
    private static volatile String sEcode;
    private static volatile String sUserId;
    private static volatile String sNick;
    private static Bundle sLastRequest;

    public static void init(Context context, String ttid) {
        sContext = context.getApplicationContext();
        sTtid = ttid;
        Log.i(TAG, "init ttid=" + ttid);
    }

    public static boolean isInit() {
        return sContext != null;
    }

    public static String getSid() {
        return sSid;
    }

    public static String getEcode() {
        return sEcode;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getNick() {
        return sNick;
    }

    public static boolean checkSessionValid() {
        return !TextUtils.isEmpty(sSid);
    }

    public static void login(Handler handler, boolean showUI) {
        login(handler, showUI, null);
    }

    public static void login(Handler handler, boolean showUI, Bundle extras) {
        addLoadedListener(handler);
        sLastRequest = extras != null ? extras : new Bundle();
        Log.i(TAG, "login requested, showUI=" + showUI + "; waiting for a session to be set");
    }

    public static void addLoadedListener(Handler handler) {
        if (handler != null && !sListeners.contains(handler)) {
            sListeners.add(handler);
        }
    }

    public static void deleteLoadedListener(Handler handler) {
        sListeners.remove(handler);
    }

    public static void setSession(String sid, String ecode, String userId, String nick) {
        sSid = sid;
        sEcode = ecode;
        sUserId = userId;
        sNick = nick;
        sLastRequest = null;
        for (Handler h : sListeners) {
            h.sendEmptyMessage(NOTIFY_LOGINSUCCESS);
        }
    }

    public static void logout() {
        sSid = null;
        sEcode = null;
        sUserId = null;
        sNick = null;
        if (sContext != null) {
            sContext.sendBroadcast(new Intent(LoginAction.NOTIFY_LOGOUT.name()).setPackage(sContext.getPackageName()));
        }
    }
}
