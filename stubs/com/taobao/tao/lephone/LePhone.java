/* Stand-in for the maker's LePhone device helper: this device is no LePhone, so there is no LePhone-only cancel
   switch; the dialog is only made non-cancelable. */
package com.taobao.tao.lephone;

import android.app.Dialog;

public class LePhone {
    public static void disableCancel(Dialog dialog) {
        dialog.setCancelable(false);
    }
}
