/*
 * Boots the app's shared services in three waves handed to Coordinator: global tasks queued as
 * soon as start runs, UI-related tasks queued when an Activity is created, and one idle task for
 * the HTTPS trust setting. start records the process name in processName, which initTaoSdk checks
 * so that image strategy, WindVane and boot-image checks run only in the main process. Most work
 * sits in public init methods, each wrapping one SDK or setting. Several read static state that
 * others fill in, such as the Constants screen sizes used by imageConfig and the Login session
 * read while the MTOP SDK is set up.
 */
package com.taobao.tao;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.support.app.GlobalTransition;
import android.support.hook.ActivityHook;
import android.support.transition.Explode;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.IConnTypeSelector;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.apirequest.X509TrustManagerStrategy;
import android.taobao.apirequest.top.TopApiRequest;
import android.taobao.atlas.framework.Atlas;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoSDK;
import android.taobao.common.i.ISign;
import android.taobao.deviceid.DeviceIDManager;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.taobao.mulitenv.GlobalApiBaseUrl;
import android.taobao.util.PhoneInfo;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.taobao.windvane.HybridPlugin;
import android.taobao.windvane.WVAppParams;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.extra.HybridExtraPlugin;
import android.taobao.windvane.filter.WVUrlResolver;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taobao.android.base.Versions;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavResolverProvider;
import com.taobao.android.task.Coordinator;
import com.taobao.cache.MultiCache;
import com.taobao.hotpatch.patch.PatchMain;
import com.taobao.hotpatch.util.PatchResult;
import com.taobao.login4android.api.Login;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.memcache.PhenixMemCache;
import com.taobao.securityjni.DynamicDataStore;
import com.taobao.securityjni.GlobalInit;
import com.taobao.silentfirewall.SilentFirewall;
import com.taobao.silentfirewall.WhiteList;
import com.taobao.statistic.TBS;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.BitmapHelperFactory;
import com.taobao.tao.settingconfig.TBConfigReader;
import com.taobao.tao.timestamp.TimeStampManager;
import com.taobao.tao.util.BuiltConfig;
import com.taobao.tao.util.Config;
import com.taobao.tao.util.ConfigReader;
import com.taobao.tao.util.Constants;
import com.taobao.tao.util.EcodeProvider;
import com.taobao.tao.util.GetAppKeyFromSecurity;
import com.taobao.tao.util.TBImageQuailtyStrategy;
import com.taobao.tao.util.TaoUrlConfig;
import com.taobao.tao.util.TaoX509TrustManager;
import com.taobao.tao.util.UnlockedApiReqestHandler;
import com.taobao.tao.util.WVTBProxyImpl;
import com.taobao.tao.util.WebpBitmapHelperImp;
import com.taobao.tao.welcome.BootImageMgr;
import com.taobao.taobaocompat.R;
import com.taobao.tinybus.TinyBus;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.windvane.mtop.plugin.WvMtopPlugin;
import com.taobao.wireless.tbShortUrl.util.ShortUrlUtil;
import com.taobao.wswitch.api.business.ConfigContainerAdapter;
import com.ut.device.UTDevice;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.ut.UTCallback;
import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopSDK;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopProxyConstant;

import org.osgi.framework.Bundle;

public class TaobaoInitializer {
    private static final String TAG = "TaobaoInitializer";
    /**
     * Name of the current process, set by start; initTaoSdk compares it with the package name, so
     * while it is null the main-process-only steps there are skipped.
     */
    private String processName = null;

    /**
     * Queues the global tasks first, then hooks the activity lifecycle for the UI wave, then
     * queues the idle task.
     */
    public void start(String name){
        // Stored before the global tasks are queued, since the initTaoSdk task reads it.
        processName = name;
        startInitializersGlobals();

        // UI 初始化在第一个 Activity 创建时执行，Activity 启动后调度空闲任务
        Globals.getApplication()
                .registerCrossActivityLifecycleCallback(new PanguApplication.CrossActivityLifecycleCallback() {
            // Runs the UI wave for each Activity created while this callback is still registered,
            // that is, until the first onStarted below removes it.
            @Override
            public void onCreated(Activity activity) {
                startInitializersUI();
            }

            @Override
            public void onStarted(Activity activity) {
                // Removing the callback here ends the UI trigger after the first started Activity;
                // only then is Coordinator asked to schedule its idle tasks.
                Globals.getApplication().unregisterCrossActivityLifecycleCallback(this);
                Coordinator.scheduleIdleTasks();
            }

            @Override
            public void onStopped(Activity activity) {}

            @Override
            public void onDestroyed(Activity activity) {}
        });

        startInitializersIDLE();
    }

    /**
     * Queues the process-wide setup: two tasks go through Coordinator.postTask and the rest
     * through Coordinator.runTask, each tagged with a name; threading and ordering between them
     * are left to Coordinator.
     */
    private void startInitializersGlobals() {
        Coordinator.postTask(new Coordinator.TaggedRunnable("initTaoSDK") {
            @Override
            public void run() {
                // A failure in the security manager's init is only logged, so hot patching, the
                // firewall and TaoSDK setup below still run.
                try {
                    android.taobao.apirequest.SecurityManager.getInstance().init(Globals.getApplication());
                } catch (Exception e) {
                    Log.e(TAG, "SecurityManager:", e);
                }
                HotPatchManager.getInstance().startHotPatch();
                initSWF();

                // Transition animations are enabled only when the running process name equals the
                // package name, i.e. in the main process.
                String process = TaoApplication.getProcessName(Globals.getApplication());
                if (Globals.getApplication().getPackageName().equals(process)) {
                    initLAnimations();
                }
                // TaoSDK setup comes last in this task, after the security manager, hot patch and
                // firewall steps.
                initTaoSdk();
            }
        });
        Coordinator.postTask(new Coordinator.TaggedRunnable("initCache") {
            @Override
            public void run() {
                initCache();
            }
        });
        Coordinator.runTask(new Coordinator.TaggedRunnable("initTaoLog") {
            @Override
            public void run() {
                initTaoLog();
            }
        });
        Coordinator.runTask(new Coordinator.TaggedRunnable("initLogin") {
            @Override
            public void run() {
                initLogin();
            }
        });
        Coordinator.runTask(new Coordinator.TaggedRunnable("initConfigCenter") {
            @Override
            public void run() {
                initConfigCenter();
            }
        });
        Coordinator.runTask(new Coordinator.TaggedRunnable("initTaoUrlConfig") {
            @Override
            public void run() {
                initTaoUrlConfig();
            }
        });
        Coordinator.runTask(new Coordinator.TaggedRunnable("initNetPermit") {
            @Override
            public void run() {
                initNetPermit();
            }
        });
        Coordinator.runTask(new Coordinator.TaggedRunnable("initTinyBus") {
            @Override
            public void run() {
                initTinyBus();
            }
        });
    }

    /**
     * Queues setup that waits for an Activity: image memory limits and short-URL parsing via
     * postTask, navigation, screen metrics and the image pool via runTask.
     */
    private void startInitializersUI() {
        Coordinator.postTask(new Coordinator.TaggedRunnable("initImagePoolMem") {
            @Override
            public void run() {
                initImagePoolMem();
            }
        });
        Coordinator.postTask(new Coordinator.TaggedRunnable("initShortUrlParserManager") {
            @Override
            public void run() {
                initShortUrlParserManager();
            }
        });

        Coordinator.runTask(new Coordinator.TaggedRunnable("initNav") {
            @Override
            public void run() {
                initNav();
            }
        });
        Coordinator.runTask(new Coordinator.TaggedRunnable("initScreenConfig") {
            @Override
            public void run() {
                initScreenConfig();
            }
        });
        // imageConfig, reached from here, passes Constants.screen_width, which the
        // initScreenConfig task submitted just above fills in.
        Coordinator.runTask(new Coordinator.TaggedRunnable("initImagePool") {
            @Override
            public void run() {
                initImagePool();
            }
        });
    }

    private void startInitializersIDLE() {
        // The trust-manager choice is queued as an idle task rather than done during the startup
        // waves.
        Coordinator.postIdleTask(new Coordinator.TaggedRunnable("initHTTPSVerifyRelate") {
            @Override
            public void run() {
                initHTTPSVerifyRelate();
            }
        });
    }

    /**
     * Release builds turn off TaoLog, SafeHandler debug mode and MTOP logging together; debug
     * builds turn all three on.
     */
    public void initTaoLog() {
        if (!Versions.isDebug()) {
            TaoLog.setLogSwitcher(false);
            SafeHandler.setDebugMode(false);
            MtopSDK.setLogSwitch(false);
        } else {
            TaoLog.setLogSwitcher(true);
            SafeHandler.setDebugMode(true);
            MtopSDK.setLogSwitch(true);
        }
    }

    public void initLogin() {
        TaoLog.Logd("loginInit","initLogin");
        // Login is set up with the application context and the TTID; _initMTopSdk later reads
        // Login state to register a session.
        Login.init(Globals.getApplication().getApplicationContext(), TaoPackageInfo.getTTID());
    }

    public void initConfigCenter() {
        ConfigContainerAdapter.getInstance().init(Globals.getApplication());
    }

    public void initTaoUrlConfig() {
        // TMS模式
        TaoUrlConfig.init(TaoPackageInfo.getTTID(), Globals.getApplication().getResources().getString(R.string.api3_base_url),
                Globals.getApplication(), BuiltConfig.getBoolean(R.string.LoadUrlFromTms), Constants.exitFlag);
    }

    public void initCache() {
        // Cache directories are set before MultiCache.init, so the cache starts under the app's
        // save root.
        MultiCache.setCacheDirs(Constants.SAVE_FILE_ROOT_DIR);
        MultiCache.init(Globals.getApplication());
    }

    public void initTaoSdk() {
        // The DNS expiry interval comes from the config file and is fed into both SDKConfig
        // branches below.
        String dnsExpire = ConfigReader.readConfig(Globals.getApplication()).DNS_EXPIRE_INTERVA;

        TaoLog.Logd(TAG, Globals.getApplication().getResources().getString(R.string.api_base_url));
        if (GlobalApiBaseUrl.getApiBaseUrl().indexOf("waptest") < 0
                && GlobalApiBaseUrl.getApiBaseUrl().indexOf("10.232.102.92") < 0
                && GlobalApiBaseUrl.getApiBaseUrl().indexOf("wapa") >= 0) {
        }
        // The security-provided app key at index 0 is registered globally and reused in this class
        // for signing, device id lookup and WindVane.
        GlobalInit.SetGlobalAppKey(GetAppKeyFromSecurity.getAppKey(0));

        TaoLog.Logd(TAG, Globals.getApplication().getResources().getString(R.string.api_base_url));

        //采用TaoSDK加密的AppKey
        if (GetAppKeyFromSecurity.getAppKey(0).equals(Constants.appkey)) {
            // When the security key equals the built-in Constants.appkey, the app secret is set
            // and TaoSDK.init is used; otherwise the secret is null and initWithoutSecurity is
            // given the security key.
            SDKConfig.getInstance().setGlobalTTID(TaoPackageInfo.getTTID())
                    .setGlobalIEcodeProvider(new EcodeProvider())
                    .setGlobalSaveFileRootDir(Constants.SAVE_FILE_ROOT_DIR)
                    .setGlobalAppSecret(Constants.getAppsecret())
                    .setDnsExpireInterval(dnsExpire);
            TaoSDK.init(Globals.getApplication(), GlobalApiBaseUrl.getApiBaseUrl(), Constants.appkey);
        } else {
            //采用SecurityGuard生成的AppKey
            SDKConfig.getInstance().setGlobalTTID(TaoPackageInfo.getTTID())
                    .setGlobalIEcodeProvider(new EcodeProvider())
                    .setGlobalSaveFileRootDir(Constants.SAVE_FILE_ROOT_DIR)
                    .setGlobalAppSecret(null)
                    .setDnsExpireInterval(dnsExpire);
            TaoSDK.initWithoutSecurity(Globals.getApplication(), GlobalApiBaseUrl.getApiBaseUrl(), GetAppKeyFromSecurity.getAppKey(0));
        }

        // Both signers defer to SecurityManager with the same app key and differ only in the first
        // argument, 0 for TaoApiRequest and 1 for TopApiRequest.
        TaoApiRequest.setISign(new ISign() {
            @Override
            public String getSign(AbstractMap<String, String> inputParams) {
                return android.taobao.apirequest.SecurityManager.getInstance().getSign(0,inputParams,GetAppKeyFromSecurity.getAppKey(0));
            }
        });

        TopApiRequest.setISign(new ISign() {
            @Override
            public String getSign(AbstractMap<String, String> inputParams) {
                return android.taobao.apirequest.SecurityManager.getInstance().getSign(1,inputParams,GetAppKeyFromSecurity.getAppKey(0));
            }
        });
        ApiRequestMgr.getInstance().setUnLockedRedirectUrlHandler(new UnlockedApiReqestHandler());

        DeviceIDManager.getInstance().getDeviceID(Globals.getApplication(), GetAppKeyFromSecurity.getAppKey(0));

        // Stores the UT device id under sutdid and the statistics udid under sdeviceid; if
        // DeviceInfo throws or returns null, sdeviceid is stored as an empty string.
        DynamicDataStore dym = new DynamicDataStore(Globals.getApplication());
        dym.putString("sutdid", UTDevice.getUtdid(Globals.getApplication()));
        Device device = null;
        try {
            device = DeviceInfo.getDevice(Globals.getApplication());
        } catch (Exception e) {
            device = null;
        }

        dym.putString("sdeviceid", device != null ? device.getUdid() : "");

        ApiRequestMgr.getInstance().onSpdyLibLoad(true);

        TaoLog.Logd(TAG, Globals.getApplication().getResources().getString(R.string.api_base_url));
        // Example: any URL containing cdn, such as an image CDN host, gets connection type 1; any
        // other URL, or a null one, gets 0.
        ApiRequestMgr.getInstance().setConnSelector(new IConnTypeSelector() {
            @Override
            public int onDecideConnType(String url, Object object) {
                // cdn 地址使用连接类型 1，其余使用 0
                if(url != null && url.contains("cdn")) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        TaoLog.Logd(TAG, Globals.getApplication().getResources().getString(R.string.api_base_url));

        TaoLog.Logv("TaoSdk.ApiRequest", "----------- init taosdk end");
        // MTOP setup runs only after the TaoSDK request layer, signers, device id request and
        // connection selector are in place.
        _initMTopSdk();
        TaoLog.Logv("TaoSdk.ApiRequest", "----------- init mtop sdk end");

        TaoLog.Logd(TAG, Globals.getApplication().getResources().getString(R.string.api_base_url));
        TimeStampManager.instance().onCreated();

        // Image strategy, WindVane and boot-image update checks run only in the main process; if
        // start was never called, processName is null and this block is skipped.
        if (null != processName && processName.equals(Globals.getApplication().getPackageName())) {
            _initImageStrategy();
            initWindVane();

            BootImageMgr.getInstance().startCheckBootImageUpdate();
        }
    }

    /**
     * Reads two switches: the SilentFirewall preference, default "1", and the taobao_labs
     * silent_wall_advance flag, default false. "-1" always disables; "0" disables unless advance
     * is set; any other value, including the default, goes on. Install happens only when PatchMain
     * reports that hooking is possible.
     */
    private void initSWF() {
        TaoLog.Loge("SilentFirewall", "initSWF");
        SharedPreferences settings = Globals.getApplication().getSharedPreferences("SilentFirewall", Context.MODE_PRIVATE);
        String open = settings.getString("SilentFirewall", "1");
        settings = Globals.getApplication().getSharedPreferences("taobao_labs", Context.MODE_PRIVATE);
        boolean advance = settings.getBoolean("silent_wall_advance", false);
        TaoLog.Logd("SilentFirewall", "initSWF open:" + open + "--advance:" + advance);
        // Example: open "0" with advance true continues and sets the advance mode below; open "0"
        // with advance false returns at the next check.
        if ("-1".equals(open)) {
            return;
        } else if ("0".equals(open) && !advance) {
            return;
        }

        PatchResult res = PatchMain.canHook(Globals.getApplication().getBaseContext());
        if (res.isSuccess()) {
            if (advance) {
                SilentFirewall.getInstance().setMode(110);
            }
            //把一些第三方的后台网络请求加入白名单
            WhiteList.addToWhiteList("org.android.agoo.*");
            WhiteList.addToWhiteList("com.taobao.tao.calendar.alarm*");
            WhiteList.addToWhiteList("com.taobao.login4android.login.LoginController*");
            WhiteList.addToWhiteList("com.taobao.login4android.api.Login*");
            WhiteList.addToWhiteList("com.alibaba.mobileim.channel.TimeOutNegotiator*");
            WhiteList.addToWhiteList("com.alibaba.mobileim.channel.MessageDispatcher*");
            // Whitelist entries are added before install, so the list is complete when the
            // firewall is installed.
            SilentFirewall.getInstance().install(Globals.getApplication().getBaseContext());
        } else {
            TaoLog.Logd("SilentFirewall", "initSWF failed");
        }
    }

    /**
     * Turns on Explode enter and exit transitions only when the taobao_labs activity_transition
     * flag is true and PatchMain says hooking is possible; otherwise nothing changes.
     */
    private void initLAnimations() {
        SharedPreferences settings = Globals.getApplication().getSharedPreferences("taobao_labs", Context.MODE_PRIVATE);
        boolean open = settings.getBoolean("activity_transition", false);
        TaoLog.Logd("ActivityHook", "open:" + open);
        if (open) {
            PatchResult res = PatchMain.canHook(Globals.getApplication().getBaseContext());
            if (!res.isSuccess()) {
                return;
            }

            ActivityHook hook = new ActivityHook();
            hook.active();
            GlobalTransition.setEnterTransition(new Explode());
            GlobalTransition.setExitTransition(new Explode());
        }
    }

    /**
     * Configures the MTOP SDK: sets the key index and app version, picks an environment from the
     * api_base_url resource, routes MTOP statistics to TBS, and registers the session and device
     * id when they are available.
     */
    private void _initMTopSdk() {
        // 设置主站信息
        Mtop.setAppKeyIndex(0, 2);
        Mtop.setAppVersion(TaoPackageInfo.getVersion());
        // MTop ECode加密加密信息
        Mtop.setSecurityAppKey("YOUR_SECURITY_APP_KEY");

        Mtop instance = Mtop.instance(Globals.getApplication(), TaoPackageInfo.getTTID());

        EnvModeEnum currentEnv = mtopsdk.mtop.global.SDKConfig.getInstance().getGlobalEnvMode();
        String apiBaseUrl = Globals.getApplication().getResources().getString(R.string.api_base_url);

        TaoLog.Logd(TAG, Globals.getApplication() + "");
        TaoLog.Logd(TAG, "_initMtopSdk:" + apiBaseUrl);

        String apiBaseUrl3 = Globals.getApplication().getResources().getString(R.string.api3_base_url);
        TaoLog.Logd(TAG, "_initMtopSdk api3:" + apiBaseUrl3);

        // The first matching host substring wins, in this order; a URL matching none leaves the
        // SDK's current environment untouched. Only the online branch compares with the current
        // mode first; the others switch unconditionally.
        if (apiBaseUrl.contains("api.m.taobao.com")) {
            if (EnvModeEnum.ONLINE.getEnvMode() != currentEnv.getEnvMode()) {
                instance.switchEnvMode(EnvModeEnum.ONLINE);
            }
            TBSdkLog.d(TAG, "initMTopSdk online envMode");
        } else if (apiBaseUrl.contains("api.wapa.taobao.com")) {
            instance.switchEnvMode(EnvModeEnum.PREPARE);
            TBSdkLog.d(TAG, "initMTopSdk prepare envMode");
        } else if (apiBaseUrl.contains("api.waptest.taobao.com")) {
            instance.switchEnvMode(EnvModeEnum.TEST);
            TBSdkLog.d(TAG, "initMTopSdk test envMode");
        } else if (apiBaseUrl.contains("10.232.102.92")) {
            instance.switchEnvMode(EnvModeEnum.TEST_SANDBOX);
            MtopProxyConstant.BASE_URL_ENV_TEST_SANDBOX = "10.232.102.92/";
            // In the sandbox case a non-empty project id from EnvironmentSwitcher is registered as
            // an SDK property; an empty one registers nothing.
            String projectId= EnvironmentSwitcher.getProjectId();
            if(!TextUtils.isEmpty(projectId)){
                SDKUtils.registerMtopSdkProperty("mtopsdk.tb_eagleeyex_scm_project",projectId);
            }
            TBSdkLog.d(TAG, "initMTopSdk test sandbox envMode");
        }

        // 设置UT通道
        UTAdapterUtil.setUtCallback(new UTCallback() {
            @Override
            public void onCommit(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {

                // A null args map becomes a single empty string; otherwise the map's toString is
                // sent as the one extra argument.
                TBS.Ext.commitEvent(pageName,
                        eventId,
                        arg1,
                        arg2,
                        arg3,
                        new String[]{args == null ? "" : args.toString()});
            }
        });

        // A session is registered only when Login is initialized and has a non-empty sid;
        // otherwise MTOP starts without one.
        if (Login.isInit() && !TextUtils.isEmpty(Login.getSid())) {
            instance.registerSessionInfo(Login.getSid(), Login.getEcode(), Login.getUserId());
            TBSdkLog.d(TAG, "initMTopSdk register SessionInfo succeed.");
        }
        String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(Globals.getApplication(), GetAppKeyFromSecurity.getAppKey(0));
        // A blank or null locally stored device id is not registered.
        if (StringUtils.isNotBlank(deviceId)) {
            instance.registerDeviceId(deviceId);
        }
    }

    /**
     * The image configuration fetch goes into its own Coordinator task instead of running inside
     * initTaoSdk's task.
     */
    private void _initImageStrategy(){
        TaoLog.Logw("TaoSdk.ImgPool", "init image strategy");
        final ImageInitBusinss imageInitBusiness = new ImageInitBusinss(Globals.getApplication());
        Coordinator.postTask(new Coordinator.TaggedRunnable("initImageConfig") {
            @Override
            public void run() {
                imageInitBusiness.getImageConfig();
            }
        });
    }

    /**
     * With the traffic_prompt build flag, network is permitted only once the stored
     * shouldCreateTrafficPrompt is false; its default of true means a fresh install is not
     * permitted by this call. The isMotoDevice flag works the same with shouldCreateWelcomeTip.
     * Without either flag the network is permitted at once.
     */
    public void initNetPermit() {
        if (BuiltConfig.getBoolean(R.string.traffic_prompt)) {
            SharedPreferences settings = Globals.getApplication().getSharedPreferences("APP_START_CONFIG",
                    Context.MODE_PRIVATE);
            boolean isCreate = settings.getBoolean("shouldCreateTrafficPrompt", true);
            if (!isCreate) {
                NetPermitControl.netPermit();
            }
        } else if (BuiltConfig.getBoolean(R.string.isMotoDevice)) {
            SharedPreferences settings = Globals.getApplication().getSharedPreferences("APP_START_CONFIG",
                    Context.MODE_PRIVATE);
            boolean isCreate = settings.getBoolean("shouldCreateWelcomeTip", true);
            if (!isCreate) {
                NetPermitControl.netPermit();
            }
        } else {
            // 允许联网
            NetPermitControl.netPermit();
        }
    }

    /**
     * Walks every Atlas bundle and, for the bundle at location com.ut.share, registers services
     * from the tiny_services raw resource with that bundle's class loader, unless TinyBus already
     * has it registered.
     */
    public void initTinyBus() {
        List<Bundle> bundleList = Atlas.getInstance().getBundles();
        for(Bundle bundle : bundleList) {
            Log.d(TAG,bundle.getLocation());
            if(bundle.getLocation().equals("com.ut.share")&&!TinyBus.isBundleRegistered(bundle.getLocation())) {
                try {
                    ClassLoader bcl = Atlas.getInstance().getBundleClassLoader(bundle.getLocation());
                    TinyBus.registerServices(Globals.getApplication().getResources().openRawResource(R.raw.tiny_services), bcl, bundle.getLocation());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Registers two ordinary preprocessors, one stick preprocessor and a login hooker, then sets
     * the resolver and the default push-left transition.
     */
    public void initNav() {
        TaoLog.Logd(TAG,"initNav");
        Nav.registerPreprocessor(new NavHyBridPreProcessor());
        Nav.registerPreprocessor(new SwitchCenterNavPreprocessor());
        Nav.registerStickPreprocessor(new NavMunionAdPreProcessor());

        Nav.registerHooker(new NavLoginHooker());

        Nav.setNavResolver(new NavResolverProvider());

        Nav.setTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Fills Constants with screen sizes from the display metrics, swapping width and height in
     * landscape so the values stay in portrait terms. Example in landscape on an mx2 device with
     * widthPixels 1920 and heightPixels 1080: screen_width 1080, half_screen_width 540,
     * screen_widthmul2 2160, screen_height 1920 - 96 = 1824.
     */
    public void initScreenConfig() {
        TaoLog.Logd(TAG,"initScreenConfig");
        DisplayMetrics metrics = Globals.getApplication().getResources().getDisplayMetrics();
        if (Build.DEVICE.equalsIgnoreCase("mx2")) {
            Constants.SCREEN_HEIGHT_OFFSET = 96;
        }
        Configuration config = Globals.getApplication().getResources().getConfiguration();
        if (Build.DEVICE.equalsIgnoreCase("mx2")) {
            Constants.SCREEN_HEIGHT_OFFSET = 96;
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Constants.half_screen_width = metrics.heightPixels / 2;
            Constants.screen_density = metrics.density;
            Constants.screen_width = metrics.heightPixels;
            Constants.screen_height = metrics.widthPixels- Constants.SCREEN_HEIGHT_OFFSET;
            Constants.screen_widthmul2 = Constants.screen_width * 2;
            TaoLog.Logd(TAG, "config width:" + Constants.screen_width + " height:" + Constants.screen_height);
        } else {
            Constants.half_screen_width = metrics.widthPixels / 2;
            Constants.screen_density = metrics.density;
            Constants.screen_width = metrics.widthPixels;
            Constants.screen_height = metrics.heightPixels- Constants.SCREEN_HEIGHT_OFFSET;
            Constants.screen_widthmul2 = Constants.screen_width * 2;
            TaoLog.Logd(TAG, "config width:" + Constants.screen_width + " height:" + Constants.screen_height);
        }
        // The final sizes are also passed to ApiRequestMgr.
        ApiRequestMgr.getInstance().setScreenInfo(Constants.screen_width, Constants.screen_height);
    }

    /**
     * While external storage reports MEDIA_CHECKING, this call sets up neither the image pool nor
     * its quality strategy.
     */
    public void initImagePool() {
        String state = Environment.getExternalStorageState();
        if (false == state.equals(Environment.MEDIA_CHECKING)) {
            // The pattern matches URLs that contain taobao or cdn anywhere.
            ImagePool.instance().Init(Globals.getApplication(), "anclient", ".*taobao.*|.*cdn.*");
            imageConfig();
        }
    }

    /**
     * Builds the image quality strategy from the config file and the current screen width, sets
     * its mode from TBConfigReader and the END_IMAGE_URL expression, then installs it along with
     * the WebP bitmap helper.
     */
    private void imageConfig(){
        TaoLog.Logd(TAG,"initImageConfig");
        Config config = ConfigReader.readConfig(Globals.getApplication());
        // Boolean.parseBoolean makes WEBP_SWITCHER true only for "true" in any letter case; null
        // or other text gives false.
        TBImageQuailtyStrategy s = TBImageQuailtyStrategy.newInstance(
                Globals.getApplication(),
                Constants.screen_width,
                config.IMAGE_QUALITY_2G,
                config.IMAGE_QUALITY_WIFI,
                config.IMAGE_SUFFIXS,
                config.IMAGE_EXCEP_CASE,
                Boolean.parseBoolean(config.WEBP_SWITCHER));
        s.setStrategyMode(TBConfigReader.getImageDLStrategy(Globals.getApplication()));
        s.setStrategyExpression("END_IMAGE_URL");
        ImagePool.instance().setImageQualityStrategy(s);
        BitmapHelperFactory.registerHelper(new WebpBitmapHelperImp());
    }

    /**
     * WindVane logging follows the debug flag. For the environment, URLs containing waptest or the
     * sandbox host matched in _initMTopSdk give DAILY, otherwise wapa gives PRE, and any other URL
     * keeps WindVane's default.
     */
    public void initWindVane(){
        if(Versions.isDebug()){
            HybridPlugin.openLog(true);
        }else{
            HybridPlugin.openLog(false);
        }
        if (GlobalApiBaseUrl.getApiBaseUrl().contains("waptest") ||
                GlobalApiBaseUrl.getApiBaseUrl().contains("10.232.102.92")) {
            HybridPlugin.setEnvMode(EnvEnum.DAILY);
        } else if (GlobalApiBaseUrl.getApiBaseUrl().contains("wapa")) {
            HybridPlugin.setEnvMode(EnvEnum.PRE);
        }

        WVAppParams params = new WVAppParams();
        params.imei = PhoneInfo.getImei(Globals.getApplication());
        params.imsi = PhoneInfo.getImsi(Globals.getApplication());
        params.ttid = TaoPackageInfo.getTTID();
        // Same key choice as initTaoSdk: the built-in key brings its secret, and a
        // security-generated key goes with a null secret.
        if (GetAppKeyFromSecurity.getAppKey(0).equals(Constants.appkey)) {
            params.appKey = Constants.appkey;
            params.appSecret = Constants.getAppsecret();
        } else {
            //采用SecurityGuard生成的AppKey
            params.appKey = GetAppKeyFromSecurity.getAppKey(0);
            params.appSecret = null;
        }
        params.appTag = "TB";
        params.appVersion = TaoPackageInfo.getVersion();
        // The device id is looked up with the key chosen above.
        params.deviceId = DeviceIDManager.getInstance().getLocalDeviceID(Globals.getApplication(), params.appKey);

        HybridPlugin.init(Globals.getApplication(), Constants.SAVE_FILE_ROOT_DIR, 10, params);
        // Each plugin is initialized before its wvAdapter is assigned.
        HybridExtraPlugin.init();

        HybridExtraPlugin.wvAdapter = new WVTBProxyImpl();

        WvMtopPlugin.init();
        WvMtopPlugin.wvAdapter = new WVTBProxyImpl();

        WVUrlResolver.updateConf();
    }

    /**
     * Sizes the shared image memory cache from the smaller of the memory class and the VM max
     * heap: a quarter of it, or a sixteenth when that value is 32 MB or less, then clamped to
     * between 2 MB and 10 MB.
     */
    public void initImagePoolMem() {
        TaoLog.Logd(TAG,"initImagePoolMem");
        long time = System.currentTimeMillis();
        long maxRunMemory = Runtime.getRuntime().maxMemory();
        long nativeDebugMemory = Debug.getNativeHeapSize();
        int memClass = 0;
        long memClassInt = 0;
        ActivityManager am = (ActivityManager)Globals.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // If ActivityManager is unavailable, memClassInt stays 0, so maxM becomes 0 and the limit
        // ends at the 2 MB floor.
        if (am != null){
            memClass = am.getMemoryClass();
            memClassInt = (memClass * 1024 * 1024);
        }
        long maxM = 0l;
        if (memClassInt < maxRunMemory){
            maxM = memClassInt;
        } else {
            maxM = maxRunMemory;
        }
        int rate = 4;
        if (maxM <= 32 * 1024 * 1024){
            rate = 16;
        }
        // Example: memory class 64 with a 128 MB max heap gives maxM 64 MB, rate 4 and 16 MB,
        // capped to 10 MB; memory class 24 gives 24 MB, rate 16 and 1.5 MB, raised to 2 MB.
        int imagePoolLimit = (int)(maxM/rate);
        final int MIN_SIZE = 2 * 1024 * 1024;
        if (imagePoolLimit < MIN_SIZE){
            imagePoolLimit = MIN_SIZE;
        }
        final int MAX_SIZE = 10 * 1024 * 1024;
        if (imagePoolLimit > MAX_SIZE){
            imagePoolLimit = MAX_SIZE;
        }
        ImagePool.instance().setMaxMemory(imagePoolLimit);
        TaoLog.Logi(TAG, "setImagePoolSize:" + imagePoolLimit);
        TaoLog.Logi(TAG, "The max vm mem is " + maxRunMemory + ",and native mem is " + nativeDebugMemory+ ", memclass is" + memClassInt);
        TBS.Ext.commitEvent("Memory trace", Constants.EventID_MAX_MEMORY, "The max vm mem is " + maxRunMemory + ",and native mem is " + nativeDebugMemory + ", memclass is" + memClassInt);
        // The same PhenixMemCache instance is handed to both Phenix and ImagePool, so both use one
        // cache sized by imagePoolLimit.
        PhenixMemCache imageCache = new PhenixMemCache(Globals.getApplication(), imagePoolLimit);
        Phenix.Builder.instance().memoryCache(imageCache);
        ImagePool.instance().setImageMemCache(imageCache);
        TaoLog.Logi(TAG, "!!! memory init time:" + (System.currentTimeMillis() - time));
    }

    /**
     * Reads HTTPS_VERIFY from the config file when the idle task runs; any exception while reading
     * or applying it is printed and not rethrown.
     */
    public void initHTTPSVerifyRelate() {
        try {
            Config config = ConfigReader.readConfig(Globals.getApplication());
            boolean bHttpsv = "true".equals(config.HTTPS_VERIFY);
            if (bHttpsv){
                X509TrustManagerStrategy.setX509TrustManager(new TaoX509TrustManager());
            } else {
                X509TrustManagerStrategy.setX509TrustManager(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initShortUrlParserManager() {
        ShortUrlUtil.xmlInit();
    }
}
