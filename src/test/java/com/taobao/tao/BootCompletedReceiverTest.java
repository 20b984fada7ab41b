/*
 * Sends BOOT_COMPLETED to the app and checks its two outcomes. The receiver either registers push,
 * storing appKey and ttid in the "PushRegistry" preferences, or kills its own process. The kill
 * happens when the service switch is off, when the background switch is off, or when the net
 * permit is withheld. boot() resets both signals before each broadcast and polls until one of them
 * appears.
 */
package com.taobao.tao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.taobao.tao.settingconfig.TBConfigReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The last case sets the static sNetPermit to false, and without this restore that value
        // would carry into other tests.
        NetPermitControl.netPermit();
    }

    private SharedPreferences push() {
        return app.getSharedPreferences("PushRegistry", Context.MODE_PRIVATE);
    }

    /** Sends BOOT_COMPLETED to the manifest receiver and waits for its task to end: killed or registered. */
    private void boot() throws Exception {
        ShadowProcess.clearKilledProcesses();
        // Clearing the registry first ensures that "registered" can only come from this broadcast,
        // not from the previous boot.
        push().edit().clear().commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast; the receiver's work finishes on another
        // thread, which is why the loop below polls.
        shadowOf(Looper.getMainLooper()).idle();
        // If neither signal appears within 30 seconds the loop stops, and the following assertions
        // fail instead of the test hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && !push().getBoolean("registered", false)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void bootRegistersPushOrEndsProcess() throws Exception {
        boot();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(app.getString(com.taobao.taobaocompat.R.string.appkey), push().getString("appKey", null));
        assertEquals(TaoPackageInfo.getTTID(), push().getString("ttid", null));

        SharedPreferences config = app.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
        config.edit().putBoolean(TBConfigReader.ISOPENSERVICE, false).commit();
        boot();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(push().getBoolean("registered", false));

        // With the service on but the background switch off, the process is killed as well.
        config.edit().putBoolean(TBConfigReader.ISOPENSERVICE, true).putBoolean(TBConfigReader.ISBACKGROUNDON, false).commit();
        boot();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        config.edit().clear().commit();
        // sNetPermit is private, so reflection sets it to false to run the boot without the net
        // permit, with the config preferences back at their defaults.
        Field permit = NetPermitControl.class.getDeclaredField("sNetPermit");
        permit.setAccessible(true);
        permit.setBoolean(null, false);
        boot();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(push().getBoolean("registered", false));
    }
}
