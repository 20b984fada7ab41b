/*
 * One static call registers with the push registry, using the app key at index 0 and the channel
 * id from TaoPackageInfo.
 */
package com.taobao.tao.pushcenter;

import android.content.Context;

import com.taobao.tao.TaoPackageInfo;
import com.taobao.tao.util.GetAppKeyFromSecurity;

import org.android.agoo.PushRegistry;

/**
 * Registers this app with the push service under its app key and channel id.
 */
public class AgooRegister {
    public static void register(Context context) {
        // The application context is passed whatever kind of context the caller hands in, so an
        // activity may be given here too.
        PushRegistry.register(context.getApplicationContext(), GetAppKeyFromSecurity.getAppKey(0), TaoPackageInfo.getTTID());
    }
}
