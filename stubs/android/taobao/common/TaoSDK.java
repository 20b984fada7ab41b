/* Stand-in for the maker's base SDK entry point: keeps the application, API base URL and app key it is started with
   (with or without the security module, which does not exist here). */
package android.taobao.common;

import android.app.Application;

public class TaoSDK {
    private static Application sApplication;
    private static String sApiBaseUrl;
    private static String sAppKey;

    public static void init(Application application, String apiBaseUrl, String appKey) {
        sApplication = application;
        sApiBaseUrl = apiBaseUrl;
        sAppKey = appKey;
    }

    public static void initWithoutSecurity(Application application, String apiBaseUrl, String appKey) {
        init(application, apiBaseUrl, appKey);
    }

    public static Application getApplication() {
        return sApplication;
    }
}
