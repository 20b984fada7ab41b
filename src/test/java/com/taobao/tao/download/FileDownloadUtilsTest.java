/*
 * Runs FileDownloadUtils.download against a local ApiServer that serves a temporary folder, and
 * checks both callbacks. A served file must end up at the destination with no ".tmp" sibling left
 * over. A missing file must report failure and leave no destination file. The download helper
 * turns the asynchronous callbacks into an "ok:" or "failed:" string by waiting on a latch.
 */
package com.taobao.tao.download;

import static org.junit.Assert.*;

import com.taobao.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        File served = tmp.newFolder("served");
        // The payload is written before the server is created, so the file already exists when the
        // server starts serving the folder.
        Files.write(new File(served, "f.bin").toPath(), "payload".getBytes("UTF-8"));
        server = new ApiServer(0, served, served);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** "ok:url" or "failed:url". */
    private String download(String url, File dest) throws Exception {
        // A one-element array lets the anonymous callback hand the outcome back, since it can only
        // capture final locals.
        final String[] outcome = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        FileDownloadUtils.download(url, dest.getPath(), new FileDownloadUtils.Result() {
            public void onSuccess(String u) { outcome[0] = "ok:" + u; done.countDown(); }
            public void onFailed(String u) { outcome[0] = "failed:" + u; done.countDown(); }
        });
        // If neither callback arrives within 20 seconds the test fails here instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void downloadSavesFileAndReportsSuccess() throws Exception {
        File dest = new File(tmp.getRoot(), "out.bin");
        String url = server.getUrl() + "/boot/f.bin";
        assertEquals("ok:" + url, download(url, dest));
        assertEquals("payload", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));
        // After a successful download, no ".tmp" sibling of the destination may remain.
        assertFalse(new File(dest.getPath() + ".tmp").exists());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        File dest = new File(tmp.getRoot(), "out.bin");
        String url = server.getUrl() + "/boot/missing.bin";
        assertEquals("failed:" + url, download(url, dest));
        // A failed download must not leave a destination file, not even an empty one.
        assertFalse(dest.exists());
    }
}
