/* Stand-in for the maker's base SDK native-library installer: loads the named library through System.loadLibrary
   (the version is not checked; there is no library store to unpack from). */
package android.taobao.util;

import android.app.Application;

public class SoInstallMgrSdk {
    public static void init(Application application) {
    }

    public static boolean initSo(String libName, int version) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            TaoLog.Loge("SoInstallMgrSdk", "load " + libName + " failed: " + e);
            return false;
        }
    }
}
