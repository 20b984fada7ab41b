/* Stand-in for the maker's API-gateway SDK entry: a process-wide instance keeping its TTID, environment (mirrored into
   the global SDKConfig), session and device id; the static settings are kept as given. */
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

public class Mtop {
    private static Mtop sInstance;
    private static int sOnlineAppKeyIndex;
    private static int sDailyAppKeyIndex;
    private static String sAppVersion;
    private static String sSecurityAppKey;
    private final String mTTID;
    private String mSid;
    private String mEcode;
    private String mUserId;
    private String mDeviceId;

    private Mtop(Context context, String ttid) {
        mTTID = ttid;
    }

    public static synchronized Mtop instance(Context context, String ttid) {
        if (sInstance == null) {
            sInstance = new Mtop(context, ttid);
        }
        return sInstance;
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        sOnlineAppKeyIndex = onlineIndex;
        sDailyAppKeyIndex = dailyIndex;
    }

    public static void setAppVersion(String version) {
        sAppVersion = version;
    }

    public static void setSecurityAppKey(String appKey) {
        sSecurityAppKey = appKey;
    }

    public void switchEnvMode(EnvModeEnum envMode) {
        SDKConfig.getInstance().setGlobalEnvMode(envMode);
    }

    public synchronized void registerSessionInfo(String sid, String ecode, String userId) {
        mSid = sid;
        mEcode = ecode;
        mUserId = userId;
    }

    public synchronized void registerDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
