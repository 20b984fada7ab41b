/* Stand-in for the maker's device-id SDK: answers the id the analytics stand-in keeps for this device. */
package com.ut.device;

import android.content.Context;

import com.taobao.statistic.core.DeviceInfo;

public class UTDevice {
    public static String getUtdid(Context context) {
        return DeviceInfo.getDevice(context).getUdid();
    }
}
