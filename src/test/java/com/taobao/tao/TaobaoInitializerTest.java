/*
 * Tests TaobaoInitializer's start steps, both as the manifest's application runs them and one step
 * at a time. awaitPosted waits for steps that run through Coordinator. withStrings gives Globals
 * an application whose resources return chosen strings, so a step can be run under another
 * configuration. tearDown restores the real application, the screen offset, the Mtop environment
 * and the net permit, because all of them are static and shared across tests.
 */
package com.taobao.tao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.X509TrustManagerStrategy;
import android.taobao.common.TaoSDK;
import android.taobao.util.TaoLog;
import android.taobao.windvane.HybridPlugin;
import android.util.DisplayMetrics;

import com.taobao.android.base.Versions;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.task.Coordinator;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.memcache.PhenixMemCache;
import com.taobao.tao.util.Constants;
import com.taobao.tao.util.TaoX509TrustManager;
import com.taobao.tao.welcome.Welcome;
import com.taobao.taobaocompat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopSDK;
import mtopsdk.mtop.global.SDKConfig;

@RunWith(RobolectricTestRunner.class)
public class TaobaoInitializerTest {
    private static final int MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        Globals.setApplication((PanguApplication) app);
        Constants.SCREEN_HEIGHT_OFFSET = 0;
        SDKConfig.getInstance().setGlobalEnvMode(EnvModeEnum.ONLINE);
        // netPermitAfterInit and the start steps can leave the static permit false, which would
        // change later tests.
        netPermit().set(null, true);
    }

    /** The start as the manifest's application runs it: global steps at once, UI steps on the first activity, idle step after its start. */
    @Test
    public void startThroughManifestRunsEveryStep() throws Exception {
        assertSame(app, Globals.getApplication());
        assertTrue(NetPermitControl.isNetPermit());
        assertFalse(Versions.isDebug());
        assertFalse(TaoLog.getLogStatus());
        assertFalse(MtopSDK.isLogSwitchOn());
        // The TaoSDK and HybridPlugin application references and the Mtop environment are set by
        // posted steps, so those steps must finish before these checks.
        awaitPosted();
        assertSame(app, TaoSDK.getApplication());
        assertSame(app, HybridPlugin.application);
        assertEquals(EnvModeEnum.ONLINE, SDKConfig.getInstance().getGlobalEnvMode());

        // Zeroing these values first proves that the values seen afterwards come from the
        // activity's create and start, not from the application's own start.
        Constants.screen_width = 0;
        X509TrustManagerStrategy.setX509TrustManager(null);
        PhenixMemCache before = Phenix.Builder.instance().getMemoryCache();
        // The memory class is set before the activity is built so the image step that runs later
        // reads 64; with that class the new cache is expected to hold 10 MB.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(64);
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).create();
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, Constants.screen_width);
        assertEquals(dm.heightPixels, Constants.screen_height);
        assertEquals(dm.widthPixels, ApiRequestMgr.getInstance().getScreenWidth());
        // After create the trust manager is still unset; it appears only after the start and the
        // idle that follows it.
        assertNull(X509TrustManagerStrategy.getX509TrustManager());
        welcome.start();
        // Idling the main looper runs the step queued after the activity's start, which installs
        // TaoX509TrustManager.
        ShadowLooper.idleMainLooper();
        assertTrue(X509TrustManagerStrategy.getX509TrustManager() instanceof TaoX509TrustManager);
        awaitPosted();
        PhenixMemCache cache = Phenix.Builder.instance().getMemoryCache();
        // A different cache object shows the image step built a new memory cache rather than
        // resizing the old one.
        assertNotSame(before, cache);
        assertEquals(10 * MB, cache.maxSize());
    }

    @Test
    public void screenConfigSwapsLandscapeAndOffsetsMx2() {
        // At xxhdpi these qualifiers give 1920 by 1080 px (640dp times 3 by 360dp times 3);
        // expecting a width of 1080 shows the shorter side becomes the width in landscape.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xxhdpi");
        // On the mx2 device the height is reduced by 96 px, giving 1824, and ApiRequestMgr
        // receives the same reduced value.
        ShadowBuild.setDevice("mx2");
        new TaobaoInitializer().initScreenConfig();
        assertEquals(1080, Constants.screen_width);
        assertEquals(540, Constants.half_screen_width);
        assertEquals(2160, Constants.screen_widthmul2);
        assertEquals(1920 - 96, Constants.screen_height);
        assertEquals(1920 - 96, ApiRequestMgr.getInstance().getScreenHeight());

        // The mx2 run set SCREEN_HEIGHT_OFFSET, so it is cleared before the portrait run, which
        // expects the full 1920.
        Constants.SCREEN_HEIGHT_OFFSET = 0;
        ShadowBuild.setDevice("generic");
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xxhdpi");
        new TaobaoInitializer().initScreenConfig();
        assertEquals(1080, Constants.screen_width);
        assertEquals(1920, Constants.screen_height);
    }

    @Test
    public void imagePoolLimitHasFloorAndCap() throws Exception {
        awaitPosted();
        // Each pair is a memory class in MB and the expected cache limit in bytes: classes 24 and
        // 32 both give 2 MB, while 36 gives 9 MB.
        int[][] memClassToLimit = {{24, 2 * MB}, {32, 2 * MB}, {36, 9 * MB}};
        for (int[] c : memClassToLimit) {
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(c[0]);
            new TaobaoInitializer().initImagePoolMem();
            assertEquals("memory class " + c[0], c[1], Phenix.Builder.instance().getMemoryCache().maxSize());
        }
    }

    @Test
    public void netPermitFollowsFlagsAndStartConfig() throws Exception {
        // These start-config flags, together with the traffic_prompt and isMotoDevice strings,
        // decide whether initNetPermit grants the permit.
        SharedPreferences prefs = app.getSharedPreferences("APP_START_CONFIG", Context.MODE_PRIVATE);
        // With both strings "true", the permit comes only once both shouldCreateWelcomeTip and
        // shouldCreateTrafficPrompt are false.
        withStrings(R.string.traffic_prompt, "true", R.string.isMotoDevice, "true");
        assertEquals(false, netPermitAfterInit());
        prefs.edit().putBoolean("shouldCreateWelcomeTip", false).commit();
        assertEquals(false, netPermitAfterInit());
        prefs.edit().putBoolean("shouldCreateTrafficPrompt", false).commit();
        assertEquals(true, netPermitAfterInit());

        // With traffic_prompt "false" and isMotoDevice "true", only shouldCreateWelcomeTip
        // decides: true withholds the permit and false grants it.
        withStrings(R.string.traffic_prompt, "false", R.string.isMotoDevice, "true");
        prefs.edit().putBoolean("shouldCreateWelcomeTip", true).commit();
        assertEquals(false, netPermitAfterInit());
        prefs.edit().putBoolean("shouldCreateWelcomeTip", false).commit();
        assertEquals(true, netPermitAfterInit());

        // With both strings "false" and no stored flags, the permit is granted.
        withStrings(R.string.traffic_prompt, "false", R.string.isMotoDevice, "false");
        prefs.edit().clear().commit();
        assertEquals(true, netPermitAfterInit());
    }

    /** _initMTopSdk, run by initTaoSdk, picks Mtop's environment from R.string.api_base_url. */
    @Test
    public void mtopEnvFollowsApiBaseUrl() throws Exception {
        awaitPosted();
        String[][] urlToEnv = {
                {"http://api.m.taobao.com/rest/api3.do", "ONLINE"},
                {"http://api.wapa.taobao.com/rest/api3.do", "PREPARE"},
                {"http://10.232.102.92/rest/api3.do", "TEST_SANDBOX"},
                {"http://api.waptest.taobao.com/rest/api3.do", "TEST"},
                {"http://127.0.0.1/rest/api3.do", "TEST"}};
        // Starting from TEST means the first case, which expects ONLINE, proves that initTaoSdk
        // changed the mode.
        SDKConfig.getInstance().setGlobalEnvMode(EnvModeEnum.TEST);
        for (String[] c : urlToEnv) {
            withStrings(R.string.api_base_url, c[0]);
            // Each run reads api_base_url through Globals, which withStrings has just replaced.
            new TaobaoInitializer().initTaoSdk();
            assertEquals(c[0], c[1], SDKConfig.getInstance().getGlobalEnvMode().name());
        }
    }

    /** Waits until every task posted so far has run (the coordinator runs posted tasks in order). */
    private static void awaitPosted() throws InterruptedException {
        // The latch is released only when this task runs, which is after every earlier task
        // because posted tasks run in order.
        final CountDownLatch done = new CountDownLatch(1);
        Coordinator.postTask(new Coordinator.TaggedRunnable("awaitPosted") {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // If the coordinator stalls, the 30-second limit fails the test instead of blocking it.
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    private static Field netPermit() throws Exception {
        Field f = NetPermitControl.class.getDeclaredField("sNetPermit");
        f.setAccessible(true);
        return f;
    }

    private static boolean netPermitAfterInit() throws Exception {
        // Clearing the permit first ensures a true result can only come from initNetPermit.
        netPermit().set(null, false);
        new TaobaoInitializer().initNetPermit();
        return NetPermitControl.isNetPermit();
    }

    /** Makes Globals hold the app with the given string resources changed, as another build of it would have. */
    private void withStrings(Object... idValue) {
        final Map<Integer, String> strings = new HashMap<Integer, String>();
        // The arguments alternate between a resource id and its replacement string.
        for (int i = 0; i < idValue.length; i += 2) {
            strings.put((Integer) idValue[i], (String) idValue[i + 1]);
        }
        final Resources real = app.getResources();
        // The new Resources shares the real assets, metrics and configuration, so every other
        // resource resolves exactly as before.
        final Resources res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Ids not listed fall through to the real string.
                return strings.containsKey(id) ? strings.get(id) : super.getString(id);
            }
        };
        Globals.setApplication(new PanguApplication() {
            {
                // Attaching the real application as the base context sends every other Context
                // call to it; only getResources differs.
                attachBaseContext(app);
            }

            @Override
            public Resources getResources() {
                return res;
            }
        });
    }
}
