/* Stand-in for the maker's web container SDK: the app values handed to HybridPlugin.init. */
package android.taobao.windvane;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String ttid;
    public String appKey;
    public String appSecret;
    public String appTag;
    public String appVersion;
    public String deviceId;
}
