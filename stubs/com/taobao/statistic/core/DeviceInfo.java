/* Stand-in for the maker's analytics SDK: gives this device a random id once and keeps it in SharedPreferences. */
package com.taobao.statistic.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {
    public static synchronized Device getDevice(Context context) {
        SharedPreferences sp = context.getSharedPreferences("statistic_device", Context.MODE_PRIVATE);
        String udid = sp.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("udid", udid).commit();
        }
        return new Device(udid);
    }
}
