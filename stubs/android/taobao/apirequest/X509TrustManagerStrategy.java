/* Stand-in for the maker's API-request SDK: the trust manager ApiRequestMgr uses for HTTPS (null: the system's). */
package android.taobao.apirequest;

import javax.net.ssl.X509TrustManager;

public class X509TrustManagerStrategy {
    private static X509TrustManager sTrustManager;

    public static void setX509TrustManager(X509TrustManager trustManager) {
        sTrustManager = trustManager;
    }

    public static X509TrustManager getX509TrustManager() {
        return sTrustManager;
    }
}
