/*
 * Runs BootImageMgr against a local ApiServer that serves images from a temporary folder. The
 * tests check that the boot image is saved to boot.jpg, that its URL is stored in shared
 * preferences and shown by Welcome, and that it is removed when the server offers no image. The
 * manager works on threads whose names start with "SingleTask" and "download", so every check
 * joins them before asserting. The singleton is reset with onDestroy around each test.
 */
package com.taobao.tao.welcome;

import static org.junit.Assert.*;

import android.app.Application;
import android.taobao.mulitenv.GlobalApiBaseUrl;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.stubserver.ApiServer;
import com.taobao.tao.Globals;
import com.taobao.tao.util.TaoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class BootImageMgrTest {
    /**
     * These are the image bytes the server hands out; the first test expects Welcome to show them
     * as a drawable.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ApiServer server;
    private File images;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Globals.getApplication();
        // Any SingleTask thread left from an earlier test is joined before the reset, so its work
        // finishes first.
        join("SingleTask");
        BootImageMgr.getInstance().onDestroy();
        images = tmp.newFolder("boot");
        // Port 0 asks for any free port, which is why the tests read URLs back from the server
        // instead of building them.
        server = new ApiServer(0, images, tmp.newFolder("bundles"));
        // Pointing the API base at the stub makes the manager's check reach it.
        GlobalApiBaseUrl.setApiBaseUrl(server.getApiUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // The API base is cleared so that later tests do not call the stopped server.
        GlobalApiBaseUrl.setApiBaseUrl(null);
        BootImageMgr.getInstance().onDestroy();
    }

    private static void join(String prefix) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(prefix)) {
                // Each join waits at most 20 s, so a hung thread shows up as a failed assertion
                // instead of a stuck suite; threads that have already ended return at once.
                t.join(20000);
            }
        }
    }

    private void check() throws Exception {
        BootImageMgr.getInstance().startCheckBootImageUpdate();
        // SingleTask is joined first because its check may start the download thread, and a
        // download started after the scan below would be missed.
        join("SingleTask");
        join("download");
    }

    private String savedUrl() {
        // The preferences file name includes the TTID, so the URL is read from the same file the
        // manager writes.
        return app.getSharedPreferences("shop_promotion_" + TaoHelper.getTTID(), 0).getString("boot_image_url", null);
    }

    private ImageView welcomeImage() {
        ViewGroup content = Robolectric.buildActivity(Welcome.class).setup().get().findViewById(android.R.id.content);
        // A null result means Welcome shows no boot image, because its content view has no child.
        return content.getChildCount() > 0 ? (ImageView) content.getChildAt(0) : null;
    }

    @Test
    public void bootImageFetchedSavedShownAndRemovedOnEmptyUrl() throws Exception {
        Files.write(new File(images, "a.png").toPath(), PNG);
        check();
        File boot = new File(app.getFilesDir(), "boot.jpg");
        assertTrue(boot.exists());
        // The saved URL is the server URL followed by /boot/ and the served file name.
        assertEquals(server.getUrl() + "/boot/a.png", savedUrl());
        assertNotNull(welcomeImage().getDrawable());

        // Once the file is deleted, the server offers no image URL, and the manager is expected to
        // delete boot.jpg.
        new File(images, "a.png").delete();
        check();
        assertFalse(boot.exists());
        assertNull(welcomeImage());
    }

    @Test
    public void failedCheckKeepsImageAndSameUrlIsFetchedOnlyWhenFileIsGone() throws Exception {
        Files.write(new File(images, "a.png").toPath(), PNG);
        check();
        File boot = new File(app.getFilesDir(), "boot.jpg");
        // Nothing listens on port 1 of localhost, so this check gets no answer.
        GlobalApiBaseUrl.setApiBaseUrl("http://127.0.0.1:1/api");
        check();
        assertTrue("no answer: the image stays", boot.exists());

        GlobalApiBaseUrl.setApiBaseUrl(server.getApiUrl());
        // A one-byte file differs in length from PNG, so boot.jpg's length shows which copy it
        // holds.
        Files.write(new File(images, "a.png").toPath(), new byte[] {1});
        check();
        assertEquals("same URL, file there: not fetched", PNG.length, boot.length());
        boot.delete();
        check();
        assertEquals("same URL, file gone: fetched again", 1, boot.length());
    }
}
