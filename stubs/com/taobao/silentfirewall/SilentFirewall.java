/* Stand-in for the maker's background-network firewall: keeps the mode and whether it was installed; it blocks nothing. */
package com.taobao.silentfirewall;

import android.content.Context;
import android.util.Log;

public class SilentFirewall {
    private static final SilentFirewall sInstance = new SilentFirewall();
    private int mMode;
    private boolean mInstalled;

    public static SilentFirewall getInstance() {
        return sInstance;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void install(Context context) {
        mInstalled = true;
        Log.i("SilentFirewall", "installed, mode=" + mMode + " whitelist=" + WhiteList.sPatterns);
    }
}
