/* Stand-in for the maker's TaoSDK PhoneInfo: IMEI/IMSI from TelephonyManager; where that is unavailable or not
   permitted, this device's Settings.Secure.ANDROID_ID. */
package android.taobao.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneInfo {
    public static String getImei(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        return id != null ? id : androidId(context);
    }

    public static String getImsi(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
        }
        return id != null ? id : androidId(context);
    }

    static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
