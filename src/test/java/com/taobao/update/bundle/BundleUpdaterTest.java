/*
 * Runs BundleUpdater against a stub ApiServer that serves bundle files from a temporary folder and
 * records every request query. For each bundle the server can offer a full .apk, a .patch and a
 * .base MD5. The updater saves the patch when the base matches the installed bundle's MD5 and the
 * full package otherwise, both into files/bundleupdate. It also records the full package's MD5 in
 * BundleInfoManager. The singleton's static field is cleared after each test.
 */
package com.taobao.update.bundle;

import static org.junit.Assert.*;

import android.app.Application;
import android.taobao.atlas.framework.Atlas;
import android.taobao.mulitenv.GlobalApiBaseUrl;

import com.taobao.lightapk.BundleInfoManager;
import com.taobao.stubserver.ApiServer;
import com.taobao.tao.Globals;
import com.taobao.tao.TaoApplication;
import com.taobao.update.UpdateUtils;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BundleUpdaterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ApiServer server;
    private File bundles;
    private Application app;
    /**
     * Queries are stored URL-decoded, so the JSON inside them can be matched as plain text.
     */
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Globals.getApplication();
        bundles = tmp.newFolder("bundles");
        server = new ApiServer(0, tmp.newFolder("boot"), bundles) {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // String.valueOf turns a request with no query into the text "null" instead of
                // failing the decode.
                queries.add(URLDecoder.decode(String.valueOf(ex.getRequestURI().getRawQuery()), "UTF-8"));
                // Calling super.handle keeps the stub answering as it normally would.
                super.handle(ex);
            }
        };
        GlobalApiBaseUrl.setApiBaseUrl(server.getApiUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        GlobalApiBaseUrl.setApiBaseUrl(null);
        Field f = BundleUpdater.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        // sInstance is static and private, so reflection is needed to reset it to null between
        // tests.
        f.set(null, null);
    }

    private void put(String name, String content) throws Exception {
        Files.write(new File(bundles, name).toPath(), content.getBytes("UTF-8"));
    }

    private File update() throws Exception {
        BundleUpdater.getInstance(app).update();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The update runs on a thread named "Update", which is joined for at most 20 s before
            // the files are checked.
            if (t.getName().equals("Update")) {
                t.join(20000);
            }
        }
        return new File(app.getFilesDir(), "bundleupdate");
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void updateDownloadsPatchForInstalledAndPackageForNewBundle() throws Exception {
        // Serving the installed bundle's own MD5 as the .base makes the patch path apply to
        // com.ut.share.
        String installedMd5 = UpdateUtils.getMD5(Atlas.getInstance().getBundleFile("com.ut.share").getAbsolutePath());
        put("com.ut.share.apk", "full share package");
        put("com.ut.share.patch", "share patch");
        put("com.ut.share.base", installedMd5);
        put("com.example.extra.apk", "extra package");

        File dir = update();

        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The request carries the TTID number and the app's versionName as JSON in the data
        // parameter.
        assertTrue(queries.toString(), queries.toString().contains("bundleUpdate&data={\"ttid\":\"" + TaoApplication.getTTIDNum()
                + "\",\"version\":\"" + installed + "\"}"));
        assertEquals("share patch", read(new File(dir, "com.ut.share.patch")));
        // Once the patch is taken, the full package is not downloaded.
        assertFalse(new File(dir, "com.ut.share.apk").exists());
        assertEquals("extra package", read(new File(dir, "com.example.extra.apk")));
        String fullMd5 = UpdateUtils.getMD5(new File(bundles, "com.ut.share.apk").getAbsolutePath());
        // The bundle info records the full package's MD5 even though only the patch was saved.
        assertTrue(BundleInfoManager.instance().getBundleInfo("com.ut.share").toString().contains(fullMd5));
        // A bundle that is not installed gets its full package and a new info entry.
        assertNotNull(BundleInfoManager.instance().getBundleInfo("com.example.extra"));
    }

    @Test
    public void changedInstalledBundleTakesPackageAndEmptyAnswerResetsUpdater() throws Exception {
        BundleUpdater first = BundleUpdater.getInstance(app);
        update();
        // With no bundle files served, the update ends with a different updater returned by the
        // next getInstance.
        assertNotSame("no bundles: a new updater next time", first, BundleUpdater.getInstance(app));

        put("com.ut.share.apk", "full share package");
        put("com.ut.share.patch", "share patch");
        // This base MD5 differs from the installed bundle's, so the full package is taken instead
        // of the patch.
        put("com.ut.share.base", "0123456789abcdef0123456789abcdef");
        File dir = update();
        assertEquals("full share package", read(new File(dir, "com.ut.share.apk")));
        assertFalse(new File(dir, "com.ut.share.patch").exists());
    }
}
