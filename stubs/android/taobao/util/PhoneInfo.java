/* Stand-in for the maker's base SDK PhoneInfo: IMEI/IMSI from TelephonyManager; null where that is unavailable or not
   permitted. */
package android.taobao.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
    public static String getImei(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        return id;
    }

    public static String getImsi(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
        }
        return id;
    }
}
