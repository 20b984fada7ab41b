/* Stand-in for the maker's security SDK signer. There is no security library here: getSign is a plain stand-in, the
   hex HMAC-MD5 of the params sorted by key ("k=v" joined by "&", prefixed with the sign type) keyed with the app key. */
package android.taobao.apirequest;

import android.app.Application;

import java.util.AbstractMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityManager {
    private static final SecurityManager sInstance = new SecurityManager();

    public static SecurityManager getInstance() {
        return sInstance;
    }

    /** Nothing to load here. */
    public void init(Application application) {
    }

    public String getSign(int type, AbstractMap<String, String> params, String appKey) {
        if (params == null || appKey == null || appKey.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder().append(type);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(appKey.getBytes("UTF-8"), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
