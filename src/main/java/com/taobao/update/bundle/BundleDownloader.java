/*
 * Fetches the baseline's bundles one at a time, choosing a patch or a full package for each.
 * download picks the source and target file, isInstalled decides whether a patch still fits, and
 * fetch streams one URL to a file and checks it. A failed bundle is logged and skipped, so the
 * others still download. Nothing is kept between calls.
 */
package com.taobao.update.bundle;

import android.content.Context;
import android.taobao.atlas.framework.Atlas;
import android.taobao.util.TaoLog;

import com.taobao.update.Downloader;
import com.taobao.update.UpdateInfo;
import com.taobao.update.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Downloads, in the calling thread, each bundle the baseline lists into storeDir: a full package as
 * "&lt;bundle&gt;.apk", kept only when its md5 is the expected one; a patch as "&lt;bundle&gt;.patch", when the
 * installed bundle still has the md5 the patch applies to (else the bundle's full package is taken instead).
 */
public class BundleDownloader implements Downloader {
    private static final String TAG = "BundleDownloader";

    /**
     * The context is not stored, and nothing in this class reads it.
     */
    public BundleDownloader(Context context) {
    }

    @Override
    public void download(UpdateInfo info, String storeDir, long allSize) {
        BundleBaselineInfo baseline = info.getBundleBaselineInfo();
        File dir = new File(storeDir);
        dir.mkdirs();
        long done = 0;
        for (Map.Entry<String, String> entry : baseline.getAllDownloadUrl().entrySet()) {
            String name = entry.getKey();
            File file;
            // A bundle counts as patched only when its name is a key of the patch-size map; a null
            // map means every bundle is fetched whole.
            if (baseline.getmPatchSize() != null && baseline.getmPatchSize().containsKey(name)) {
                if (isInstalled(name, baseline.getPatchMD5().get(name))) {
                    // No md5 is passed, so a patch file is kept without a check.
                    file = fetch(entry.getValue(), new File(dir, name + ".patch"), null);
                } else {
                    TaoLog.Logd(TAG, name + ": installed bundle changed, taking the full package");
                    file = fetch(baseline.getPackageURLWithPatch().get(name), new File(dir, name + ".apk"),
                            baseline.getPackageMD5WithPatch().get(name));
                }
            } else {
                file = fetch(entry.getValue(), new File(dir, name + ".apk"), baseline.getPackageMD5().get(name));
            }
            if (file != null) {
                // Only kept files count, so a failed bundle leaves the percentage short of 100.
                done += file.length();
                // For example, 3,000,000 of 12,000,000 bytes logs 25%. The product is a long, and
                // a total of 0 or less skips the figure instead of dividing by zero.
                TaoLog.Logd(TAG, name + " downloaded to " + file + (allSize > 0 ? " (" + done * 100 / allSize + "%)" : ""));
            }
        }
    }

    private static boolean isInstalled(String bundleName, String md5) {
        File installed = Atlas.getInstance().getBundleFile(bundleName);
        // A missing bundle file or a null expected md5 gives false, which sends the caller to the
        // full package.
        return installed != null && md5 != null && md5.equalsIgnoreCase(UpdateUtils.getMD5(installed.getAbsolutePath()));
    }

    /** file, or null when the download failed or its md5 is not md5 (when md5 is given); a bad file is deleted. */
    private static File fetch(String url, File file, String md5) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Both streams are closed before the md5 check, so the check reads the whole written
            // file.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            if (md5 == null || md5.equalsIgnoreCase(UpdateUtils.getMD5(file.getAbsolutePath()))) {
                return file;
            }
            TaoLog.Loge(TAG, url + ": md5 mismatch");
        } catch (IOException e) {
            TaoLog.Loge(TAG, url + ": " + e);
        }
        // Reached after an md5 mismatch or any IOException, so a partial or wrong file is removed.
        file.delete();
        return null;
    }
}
