/* Stand-in for the maker's hot patch update SDK: keeps the init values and the backdoor patch file; there is no patch
   server, so a query finds nothing (onFail) and nothing is applied. */
package com.taobao.updatecenter.hotpatch;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class HotPatchManager {
    private static final String TAG = "HotPatchManager";
    private static final HotPatchManager sInstance = new HotPatchManager();
    private Application mApp;
    private String mVersionName;
    private String mPackageName;
    private String mTtid;
    private DownloadResultListener mListener;
    private File mBackdoorFile;

    public static HotPatchManager getInstance() {
        return sInstance;
    }

    public void init(Application app, String versionName, String packageName, String ttid) {
        mApp = app;
        mVersionName = versionName;
        mPackageName = packageName;
        mTtid = ttid;
    }

    public void startHotPatch() {
        Log.d(TAG, "startHotPatch: no patch server, nothing to apply");
    }

    public void setDownloadResultListener(DownloadResultListener listener) {
        mListener = listener;
    }

    public void queryNewHotPatch(boolean silent) {
        Log.d(TAG, "queryNewHotPatch: no patch server");
        if (mListener != null) {
            mListener.onFail();
        }
    }

    /** Records the patch file in the app's external Download dir; it is not applied (no hooking here). */
    public void backdoor(Application app, String fileName, HashMap<String, Object> args) {
        mBackdoorFile = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        Log.d(TAG, "backdoor " + mBackdoorFile + " exists=" + mBackdoorFile.exists() + " " + args);
    }

    public File getBackdoorFile() {
        return mBackdoorFile;
    }
}
