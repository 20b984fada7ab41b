/* Stand-in for the maker's web container SDK entry: keeps the log switch, the environment and the init values. */
package android.taobao.windvane;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;
import android.util.Log;

public class HybridPlugin {
    private static final String TAG = "HybridPlugin";
    private static boolean logOpen;
    private static EnvEnum envMode = EnvEnum.ONLINE;
    public static Application application;
    private static String rootDir;
    private static int size;
    private static WVAppParams params;

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static void setEnvMode(EnvEnum env) {
        envMode = env;
        Log.d(TAG, "env " + env);
    }

    public static void init(Application app, String dir, int sz, WVAppParams p) {
        application = app;
        rootDir = dir;
        size = sz;
        params = p;
        Log.d(TAG, "init root " + dir + " env " + envMode);
    }
}
