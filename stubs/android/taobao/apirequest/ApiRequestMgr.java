/* Stand-in for the maker's API-request manager: keeps what it is given (redirect handler, connection selector,
   screen size); syncConnect GETs the helper's URL with HttpURLConnection and returns the helper's syncPaser result
   (null on failure); downloadFile saves a URL to a file on a worker thread, reporting onProgress and onDataArrive. */
package android.taobao.apirequest;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ApiRequestMgr {
    private static final String TAG = "ApiRequestMgr";
    private static ApiRequestMgr sInstance;
    private UnlockedRedirectUrlHandler mUnlockedRedirectUrlHandler;
    private IConnTypeSelector mConnSelector;
    private boolean mSpdyLibLoaded;
    private int mScreenWidth;
    private int mScreenHeight;

    public static synchronized ApiRequestMgr getInstance() {
        if (sInstance == null) {
            sInstance = new ApiRequestMgr();
        }
        return sInstance;
    }

    public void setUnLockedRedirectUrlHandler(UnlockedRedirectUrlHandler handler) {
        mUnlockedRedirectUrlHandler = handler;
    }

    /** Kept only: every request here goes over HttpURLConnection. */
    public void onSpdyLibLoad(boolean loaded) {
        mSpdyLibLoaded = loaded;
    }

    public void setConnSelector(IConnTypeSelector selector) {
        mConnSelector = selector;
    }

    public void setScreenInfo(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /** obj may be the ApiID of a request sent again; its sid is then added to the URL. */
    public Object syncConnect(ConnectorHelper helper, Object obj) {
        String url = helper.getApiUrl();
        if (url == null) {
            return null;
        }
        if (obj instanceof ApiID && ((ApiID) obj).sid != null) {
            try {
                url += (url.indexOf('?') < 0 ? "?" : "&") + "sid=" + URLEncoder.encode(((ApiID) obj).sid, "UTF-8");
            } catch (IOException e) {
                return null;
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return helper.syncPaser(body.toByteArray());
        } catch (IOException e) {
            Log.w(TAG, "syncConnect " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Throws FileNotFoundException at once when destPath can't be written; the download itself runs later. */
    public void downloadFile(final String url, final AsyncDataListener listener, final String destPath) throws FileNotFoundException {
        final OutputStream out = new FileOutputStream(destPath);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result = new ApiResult(null, null);
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    byte[] buf = new byte[8192];
                    int n, size = 0;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        size += n;
                        listener.onProgress(url, size, total);
                    }
                    in.close();
                } catch (IOException e) {
                    result = new ApiResult("NETWORK_ERROR", e.toString());
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        result = new ApiResult("FILE_ERROR", e.toString());
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (!result.isSuccess()) {
                    new File(destPath).delete();
                }
                listener.onDataArrive(result);
            }
        }, "download");
        worker.setDaemon(true);
        worker.start();
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        X509TrustManager tm = X509TrustManagerStrategy.getX509TrustManager();
        if (tm != null && conn instanceof HttpsURLConnection) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, new TrustManager[] {tm}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(ctx.getSocketFactory());
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        return conn;
    }
}
