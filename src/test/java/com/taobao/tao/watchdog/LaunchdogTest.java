/*
 * Follows the launch watchdog. Welcome's onCreate schedules an alarm through AlarmManager. The
 * alarm is cancelled either when the home screen comes up or when the main thread is still running
 * a minute later. If it fires instead, its broadcast leads to a report in the log and a killed
 * process. LaunchdogAlarm keeps static state, such as isUI and isSuccess, that lives across tests
 * in one process.
 */
package com.taobao.tao.watchdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.taobao.tao.homepage.MainActivity3;
import com.taobao.tao.welcome.Welcome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchdogTest {

    /** The watchdog is armed once a process: an earlier test's Welcome may have left it armed. */
    @Before
    @After
    public void disarm() {
        LaunchdogAlarm.stop();
    }

    private static ShadowAlarmManager alarms() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow exposes scheduled alarms, so the tests can inspect and fire them without
        // waiting in real time.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Welcome (which finishes in onCreate and is destroyed at once) arms the alarm; the home screen disarms it. */
    @Test
    public void welcomeArmsHomeScreenStops() {
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).create();
        // peekNextScheduledAlarm is null when nothing is scheduled, so a non-null alarm here means
        // creating Welcome armed it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The PendingIntent's saved intent shows which action the alarm broadcast will carry.
        assertEquals("com.taobao.action.WATCH_DOG", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(LaunchdogAlarm.isUI());
        assertTrue(!LaunchdogAlarm.isSuccess());

        // The intent Welcome started is reused, so the home screen is built the way Welcome asks
        // for it.
        Intent home = shadowOf(welcome.get()).getNextStartedActivity();
        welcome.destroy();
        // setup runs create through resume, and the alarm must be gone by the end of it.
        Robolectric.buildActivity(MainActivity3.class, home).setup();
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(LaunchdogAlarm.isSuccess());
        assertTrue(logged("AppMonitor", "alarm success page=Page_Panic monitorPoint=Launch"));
    }

    /** A main thread that keeps running feeds the dog after a minute: the alarm is cancelled without the home screen. */
    @Test
    public void feedCancelsAlarm() {
        Robolectric.buildActivity(Welcome.class).create();
        // At 59 seconds the alarm is still there; one more second reaches the minute, and the feed
        // cancels it, which pins the boundary at 60 s.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNotNull(alarms().peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(LaunchdogAlarm.isSuccess());
    }

    /**
     * The helper matches a substring in any log item of the tag, so the order of entries and any
     * other text do not matter.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The alarm's broadcast reaches the manifest receiver, which sends the UT log and kills the process. */
    @Test
    public void firedAlarmLogsAndKills() throws Exception {
        Robolectric.buildActivity(Welcome.class).create();
        // Firing the alarm sends its PendingIntent; idling the main looper then delivers the
        // broadcast to the receiver.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // The kill is polled every 10 ms for up to 30 s, because it is not assumed to have
        // happened when the looper goes idle; the assertion after the loop fails if the deadline
        // passes.
        long end = System.currentTimeMillis() + 30000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(logged("UTRestReq", "page=Page_Panic eventId=65501"));
        assertTrue(logged("UTRestReq", "failCount=1"));
    }
}
