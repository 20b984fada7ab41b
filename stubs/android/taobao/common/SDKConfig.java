/* Stand-in for the maker's base SDK global configuration: keeps the values set. */
package android.taobao.common;

import android.os.Environment;
import android.taobao.apirequest.IEcodeProvider;

import java.io.File;

public class SDKConfig {
    private static final SDKConfig sInstance = new SDKConfig();
    private String mTTID;
    private IEcodeProvider mEcodeProvider;
    private String mSaveFileRootDir;
    private String mAppSecret;
    private String mDnsExpireInterval;

    public static SDKConfig getInstance() {
        return sInstance;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        mTTID = ttid;
        return this;
    }

    public SDKConfig setGlobalIEcodeProvider(IEcodeProvider provider) {
        mEcodeProvider = provider;
        return this;
    }

    public SDKConfig setGlobalSaveFileRootDir(String dir) {
        mSaveFileRootDir = dir;
        // The SDK's files (saved images among them) go under this folder of the external storage.
        new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
        return this;
    }

    public SDKConfig setGlobalAppSecret(String secret) {
        mAppSecret = secret;
        return this;
    }

    public SDKConfig setDnsExpireInterval(String interval) {
        mDnsExpireInterval = interval;
        return this;
    }
}
