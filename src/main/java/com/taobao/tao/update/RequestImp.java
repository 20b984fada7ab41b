/*
 * Fetches the bundle update list over HTTP and turns it into an UpdateInfo. request builds the
 * query with TaoApiRequest, reads the whole body into memory, then parses each JSON entry into a
 * BundleUpdateInfo and wraps the list in a BundleBaselineInfo. Network, status and parse errors
 * reach the caller as exceptions; nothing is retried.
 */
package com.taobao.tao.update;

import android.taobao.apirequest.TaoApiRequest;
import android.taobao.mulitenv.GlobalApiBaseUrl;

import com.taobao.update.UpdateInfo;
import com.taobao.update.UpdateRequest;
import com.taobao.update.bundle.BundleBaselineInfo;
import com.taobao.update.bundle.BundleUpdateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the update server (at the GlobalApiBaseUrl setting) which bundles to update: a GET with api=API, v=*, and
 * data={"ttid","version"}. The answer is JSON {"bundles":[{"name","version","url","size","md5","patchUrl",
 * "patchSize","baseMd5","dependencies":[...]}]}: the full package with its md5, and optionally a patch that applies
 * to an installed bundle whose md5 is baseMd5. No "bundles" means no update.
 */
public class RequestImp implements UpdateRequest {
    public static final String API = "com.taobao.client.bundleUpdate";

    @Override
    public UpdateInfo request(String apkPath, String ttid, String version) throws Exception {
        TaoApiRequest request = new TaoApiRequest();
        request.addParams("api", API);
        request.addParams("v", "*");
        request.addDataParam("ttid", ttid);
        request.addDataParam("version", version);
        HttpURLConnection conn = (HttpURLConnection) new URL(
                request.generalRequestUrl(GlobalApiBaseUrl.getApiBaseUrl())).openConnection();
        // Fifteen seconds for connecting and for each read, so a stalled server fails the call
        // instead of blocking the updater.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Any status other than 200 becomes an IOException; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("update server answered " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at end of stream, which ends the loop; with a non-empty buffer
                // it never returns 0.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
        } finally {
            conn.disconnect();
        }
        List<BundleUpdateInfo> list = new ArrayList<BundleUpdateInfo>();
        // The body is decoded as UTF-8; a body that is not a JSON object throws JSONException. A
        // missing or non-array "bundles" gives null, and the loop then yields an empty list.
        JSONArray bundles = new JSONObject(body.toString("UTF-8")).optJSONArray("bundles");
        for (int i = 0; bundles != null && i < bundles.length(); i++) {
            JSONObject o = bundles.getJSONObject(i);
            BundleUpdateInfo b = new BundleUpdateInfo();
            // name is required: getString throws if it is absent, failing the whole request. The
            // other strings fall back to null and the sizes to 0, so {"name":"a","size":100} gives
            // size 100, patchSize 0 and null URLs and md5s.
            b.mBundleName = o.getString("name");
            b.mVersion = o.optString("version", null);
            b.mBundleDLUrl = o.optString("url", null);
            b.mBundleSize = o.optLong("size");
            b.mNewBundleMD5 = o.optString("md5", null);
            b.mPatchDLUrl = o.optString("patchUrl", null);
            b.mPatchSize = o.optLong("patchSize");
            b.mlocalBundleMD5 = o.optString("baseMd5", null);
            JSONArray deps = o.optJSONArray("dependencies");
            // Without a "dependencies" array the field keeps whatever value BundleUpdateInfo gives
            // it on construction.
            if (deps != null) {
                b.dependencies = new ArrayList<String>();
                for (int j = 0; j < deps.length(); j++) {
                    b.dependencies.add(deps.getString(j));
                }
            }
            list.add(b);
        }
        BundleBaselineInfo baseline = new BundleBaselineInfo();
        baseline.setBundleUpdateList(list);
        UpdateInfo info = new UpdateInfo();
        // Only the update list is set on the baseline; its URL, size and md5 maps stay null.
        info.setBundleBaselineInfo(baseline);
        return info;
    }
}
