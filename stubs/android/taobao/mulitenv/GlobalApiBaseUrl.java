/* Stand-in for the maker's environment switcher: the API base URL is a setting. In order: the value given to
   setApiBaseUrl, the system property "api.base.url" (runs and tests point it at this machine), the app's
   R.string.api_base_url; "" when none is available. */
package android.taobao.mulitenv;

import android.app.Application;

import com.taobao.tao.Globals;
import com.taobao.taobaocompat.R;

public class GlobalApiBaseUrl {
    private static String sApiBaseUrl;

    public static void setApiBaseUrl(String url) {
        sApiBaseUrl = url;
    }

    public static String getApiBaseUrl() {
        if (sApiBaseUrl != null) {
            return sApiBaseUrl;
        }
        String url = System.getProperty("api.base.url");
        if (url != null && url.length() > 0) {
            return url;
        }
        Application app = Globals.getApplication();
        return app != null ? app.getString(R.string.api_base_url) : "";
    }
}
