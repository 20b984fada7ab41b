/*
 * Tests the safe-mode screen reached after two crashes in a row during launch. crash sends an
 * exception straight to the default uncaught-exception handler. The first crash sets the is_crash
 * flag in the last_crash preferences, and a listener built afterwards reads that flag, so the
 * second crash opens SafeModeActivity. Both buttons relaunch Welcome, kill the process and clear
 * the flag, and fix also empties the cache directory.
 */
package android.taobao.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.Button;

import com.taobao.tao.watchdog.LaunchdogAlarm;
import com.taobao.tao.welcome.Welcome;
import com.taobao.taobaocompat.R;
import com.ut.mini.crashhandler.UTCrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stopping the launch alarm before and after each test keeps one test's alarm from firing in
     * another.
     */
    @Before
    @After
    public void disarm() {
        LaunchdogAlarm.stop();
    }

    private void crash() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
    }

    private boolean crashFlag() {
        // False when the flag was never written.
        return app.getSharedPreferences("last_crash", Context.MODE_PRIVATE).getBoolean("is_crash", false);
    }

    /** Opens safe mode the way a second crash during launch does; returns the intent it started. */
    private Intent secondLaunchCrash() {
        Robolectric.buildActivity(Welcome.class).create();
        shadowOf(app).getNextStartedActivity(); // Welcome's home intent
        crash();
        // The first crash only records the flag and starts no activity.
        assertTrue(crashFlag());
        assertNull(shadowOf(app).getNextStartedActivity());
        // next process: the app's start builds a new listener, which reads the flag
        UTCrashHandler.getInstance().setCrashCaughtListener(new UTCrashCaughtListner(app));
        // With the flag already set, this crash opens safe mode.
        crash();
        Intent safe = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeModeActivity.class.getName(), safe.getComponent().getClassName());
        return safe;
    }

    private static void waitKilled() throws InterruptedException {
        // Polls every 10 ms and gives up after 30 s, leaving the assertion that follows to fail.
        long end = System.currentTimeMillis() + 30000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void skipRelaunches() throws Exception {
        SafeModeActivity activity = Robolectric.buildActivity(SafeModeActivity.class, secondLaunchCrash()).setup().get();
        activity.findViewById(R.id.activity_safemode_btn_skip).performClick();
        assertEquals(Welcome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Skip kills the process within the click, so no wait is needed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(crashFlag());
    }

    @Test
    public void fixClearsCacheAndRelaunches() throws Exception {
        // A file in a subdirectory checks that clearing also removes nested folders.
        File cached = new File(new File(app.getCacheDir(), "img"), "a.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SafeModeActivity activity = Robolectric.buildActivity(SafeModeActivity.class, secondLaunchCrash()).setup().get();
        Button fix = activity.findViewById(R.id.activity_safemode_btn_fix);
        fix.performClick();
        // The button shows the fixing text while the work runs.
        assertEquals(app.getString(R.string.safemode_fixing), fix.getText().toString());
        waitKilled();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Welcome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing is left in the cache, not even the img folder.
        assertEquals(0, app.getCacheDir().list().length);
        assertFalse(crashFlag());
    }
}
