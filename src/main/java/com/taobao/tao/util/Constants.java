/*
 * Holds fixed values, mutable static fields set during start-up, and small helpers for the app
 * secret, the device-model check and toasts. The screen fields are Java defaults of 0 until the
 * initializer fills them, so code reading them earlier sees zeros.
 */
package com.taobao.tao.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.tao.Globals;
import com.taobao.taobaocompat.R;

/**
 * App constants and the screen metrics that the initializer's initScreenConfig fills.
 */
public class Constants {
    /** Folder under external storage for files the app saves (the gallery saves images there). */
    public static final String SAVE_FILE_ROOT_DIR = "taobao";
    /** Event id of the memory trace sent at start. */
    public static final int EventID_MAX_MEMORY = 65103;

    /** The app key, from R.string.appkey; set by TaoApplication at start. */
    public static String appkey;
    /** Passed to TaoUrlConfig.init. */
    public static boolean exitFlag = false;

    public static int SCREEN_HEIGHT_OFFSET = 0;
    public static int screen_width;
    public static int half_screen_width;
    public static int screen_widthmul2;
    public static int screen_height;
    public static float screen_density;
    public static int statusBarHeight;

    public static String getAppsecret() {
        // Read from the resources on every call; nothing is cached.
        return Globals.getApplication().getString(R.string.appsecret);
    }

    public static boolean isLephone() {
        // Case-insensitive substring test: any model containing "LEPHONE" in any case, such as
        // "X-LePhone", gives true, and a null model gives false.
        return Build.MODEL != null && Build.MODEL.toLowerCase().contains("lephone");
    }

    /** Shows a short toast on the main thread, from any thread. */
    public static void showToast(final String text) {
        // A new Handler on the main looper is made per call, so this works from threads that have
        // no looper of their own.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so showing the toast needs no live activity.
                Toast.makeText(Globals.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
