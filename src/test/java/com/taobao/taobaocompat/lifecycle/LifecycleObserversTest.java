/*
 * Starts MainActivity3 with TrafficStats replaced by the Traffic shadow and checks the app-wide
 * lifecycle observers through their log output. When the last activity is destroyed, the
 * received-byte growth since the session began is reported as rx=500. Work that may finish off the
 * main thread is waited for by polling the log.
 */
package com.taobao.taobaocompat.lifecycle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.TrafficStats;
import android.os.Looper;

import com.taobao.tao.homepage.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LifecycleObserversTest.Traffic.class)
public class LifecycleObserversTest {

    /** This uid's byte counts, set by the test; Robolectric's own answer is "unsupported". */
    @Implements(TrafficStats.class)
    public static class Traffic {
        /**
         * Both fields are volatile because the observer may read them on another thread while the
         * test writes them.
         */
        static volatile long rx = 1000;
        static volatile int reads;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // reads lets the test see that the observer has taken its starting byte count.
            reads++;
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // The transmitted count never changes, so the reported tx difference is 0.
            return 100;
        }
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The log is polled every 10 ms for up to 30 s, then asserted, so a timeout fails with the tag
     * and the text in its message.
     */
    private static void waitLogged(String tag, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!logged(tag, text) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(tag + ": " + text, logged(tag, text));
    }

    /** First activity: TBS set up when idle, page enter/leave traced; last activity gone: traffic reported, TBS ended;
        entering again in the same process sets TBS up again. */
    @Test
    public void firstActivitySetsUpTrackingLastEndsIt() throws Exception {
        Traffic.reads = 0;
        ActivityController<MainActivity3> home = Robolectric.buildActivity(MainActivity3.class).setup();
        assertTrue(logged("EasyTrace", "enterPage " + MainActivity3.class.getName()));
        // Idling the main looper lets the setup that waits for idle time run.
        shadowOf(Looper.getMainLooper()).idle();
        waitLogged("TBS", "init appKey=10000001 channel=600000");
        long end = System.currentTimeMillis() + 30000;
        // The test waits until the starting rx of 1000 has been read before raising it; otherwise
        // the start count could already include the extra bytes.
        while (Traffic.reads == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // rx becomes 1500, and 1500 - 1000 gives the rx=500 expected below.
        Traffic.rx += 500;
        home.pause().stop().destroy();
        assertTrue(logged("EasyTrace", "leavePage " + MainActivity3.class.getName()));
        assertTrue(logged("TBS", "commitEvent page=Page_Traffic eventId=65104 args=[rx=500,tx=0]"));
        assertTrue(logged("TBS", "uninit"));
        assertTrue(logged("aaaa", "bbb")); // AppLifecycleCallback

        // The log is cleared so that the init line below can only come from the second entry.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity3.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        waitLogged("TBS", "init appKey=10000001 channel=600000"); // entered again in the same process
    }
}
