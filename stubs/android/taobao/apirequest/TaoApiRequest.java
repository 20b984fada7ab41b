/* Stand-in for the maker's API-request SDK: collects request parameters (addDataParam ones go into a JSON "data"
   parameter), signs them with the ISign set through setISign, and builds the URL-encoded query. */
package android.taobao.apirequest;

import android.taobao.common.i.ISign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class TaoApiRequest {
    private static ISign sSign;
    private final TreeMap<String, String> mParams = new TreeMap<String, String>();
    private final JSONObject mData = new JSONObject();

    public static void setISign(ISign sign) {
        sSign = sign;
    }

    public void addParams(String key, String value) {
        mParams.put(key, value);
    }

    public void addDataParam(String key, String value) {
        try {
            mData.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String generalRequestUrl(String baseUrl) {
        TreeMap<String, String> params = new TreeMap<String, String>(mParams);
        if (mData.length() > 0) {
            params.put("data", mData.toString());
        }
        ISign signer = sSign;
        String sign = signer != null ? signer.getSign(params) : null;
        if (sign != null) {
            params.put("sign", sign);
        }
        StringBuilder sb = new StringBuilder(baseUrl == null ? "" : baseUrl);
        String sep = sb.indexOf("?") < 0 ? "?" : (sb.charAt(sb.length() - 1) == '?' || sb.charAt(sb.length() - 1) == '&' ? "" : "&");
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = "&";
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
