/* Stand-in for the maker's device-id service: there is no id server, so getDeviceID derives a stable id per app key
   from this device's ANDROID_ID and stores it; getLocalDeviceID returns the stored id (null before). */
package android.taobao.deviceid;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIDManager {
    private static final DeviceIDManager sInstance = new DeviceIDManager();
    private static final String PREFS = "device_id";

    public static DeviceIDManager getInstance() {
        return sInstance;
    }

    public String getDeviceID(Context context, String appKey) {
        String id = getLocalDeviceID(context, appKey);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = UUID.nameUUIDFromBytes((androidId + ":" + appKey).getBytes()).toString();
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("id_" + appKey, id).commit();
        }
        return id;
    }

    public String getLocalDeviceID(Context context, String appKey) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("id_" + appKey, null);
    }
}
