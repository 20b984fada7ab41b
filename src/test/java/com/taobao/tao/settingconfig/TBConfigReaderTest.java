/*
 * Tests of TBConfigReader, which stores a TBNotifySetting, request times and the image-download
 * strategy for the application, and of AppPreference's global config file. The first test checks
 * the defaults, a write-read round trip, the request timestamps and what removeConfig keeps. The
 * second swaps Globals.sApplication for one whose resources turn the background service off, and
 * checks that writeConfig forces the background switch off only once.
 */
package com.taobao.tao.settingconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.tao.Globals;
import com.taobao.tao.homepage.preference.AppPreference;
import com.taobao.taobaocompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TBConfigReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void writeReadRemoveRoundTrip() {
        // With nothing stored yet, the defaults are: background and notifications on, a
        // cache-clearing rate of 7, the smart strategy and a logistics time of 0.
        TBNotifySetting fresh = TBConfigReader.readConfig(app);
        assertTrue(fresh.isBackgroundOn && fresh.isNotificationOn);
        assertEquals(7, fresh.clearCacheRate);
        assertEquals(TBConfigReader.STRATEGY_MODE_SMART, TBConfigReader.getImageDLStrategy(app));
        assertEquals(0, TBConfigReader.getLogisticRequestTime(app));

        TBNotifySetting s = new TBNotifySetting();
        s.clearCacheRate = 3;
        s.getLogisticsMsgRate = 5;
        s.getActivityMsgRate = 9;
        s.isNotificationOn = false;
        s.isRingOn = false;
        s.isBackgroundOn = false;
        s.isVibrationOn = false;
        TBConfigReader.writeConfig(s, app);
        TBNotifySetting r = TBConfigReader.readConfig(app);
        assertEquals(3, r.clearCacheRate);
        assertEquals(5, r.getLogisticsMsgRate);
        assertEquals(9, r.getActivityMsgRate);
        // All four switches written as false read back false.
        assertFalse(r.isNotificationOn || r.isRingOn || r.isBackgroundOn || r.isVibrationOn);
        // Logistics and promotion are left at TBNotifySetting's own values, which read back true.
        assertTrue(r.isLogisticsOn && r.isPromotionOn);

        // Taken before the saves, so each stored time must be this moment or later.
        long before = System.currentTimeMillis();
        TBConfigReader.saveLogisticRequestTime(app);
        TBConfigReader.saveActivityRequestTime(app);
        assertTrue(TBConfigReader.getLogisticRequestTime(app) >= before);
        assertTrue(TBConfigReader.getActivityRequestTime(app) >= before);

        // remove drops the user's choices but keeps the background switch
        TBConfigReader.removeConfig(app);
        r = TBConfigReader.readConfig(app);
        // The rate is back at its default of 7, and the three switches are back on.
        assertEquals(7, r.clearCacheRate);
        assertTrue(r.isNotificationOn && r.isRingOn && r.isVibrationOn);
        // The background switch keeps the false written above.
        assertFalse(r.isBackgroundOn);

        AppPreference.putInt("launch", 4);
        assertEquals(4, AppPreference.getInt("launch", 0));
        // A key written without a file name lands in the global config file, so the three-argument
        // read of that file sees the same 4.
        assertEquals(4, AppPreference.getInt(AppPreference.PREF_GLOBAL_KEY_GLOBAL_CONFIG, "launch", 0));
    }

    /** A build with the background service off turns the switch off once; the user may turn it on again. */
    @Test
    public void backgroundOffBuildResetsOnce() throws Exception {
        final Resources res = app.getResources();
        // Resources that report "false" for backgroud_service_on and defer to the real resources
        // for every other string.
        final Resources off = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.backgroud_service_on ? "false" : super.getString(id);
            }
        };
        // Globals.sApplication is swapped by reflection; writeConfig is still passed the real
        // application, so the switch is read through Globals.
        Field field = Globals.class.getDeclaredField("sApplication");
        field.setAccessible(true);
        Object real = field.get(null);
        field.set(null, new PanguApplication() {
            @Override
            public Resources getResources() {
                return off;
            }
        });
        try {
            TBNotifySetting s = new TBNotifySetting();
            // The first write under the off switch stores the background switch as off, even
            // though s has it on.
            TBConfigReader.writeConfig(s, app);
            assertFalse(TBConfigReader.readConfig(app).isBackgroundOn);
            // The second write of the same s keeps it on, so the reset happens only once.
            TBConfigReader.writeConfig(s, app);
            assertTrue(TBConfigReader.readConfig(app).isBackgroundOn);
        } finally {
            // Restores the real application so that later tests see the real resources.
            field.set(null, real);
        }
    }
}
