/*
 * Makes a given dialog non-cancelable, so the back key no longer dismisses it.
 */
package com.taobao.tao.lephone;

import android.app.Dialog;

/**
 * Helpers for LePhone devices (Constants.isLephone): disableCancel keeps a dialog from being cancelled.
 */
public class LePhone {
    public static void disableCancel(Dialog dialog) {
        dialog.setCancelable(false);
    }
}
