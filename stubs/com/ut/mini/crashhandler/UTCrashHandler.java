/* Stand-in for the maker's crash-handler SDK: a default uncaught-exception handler that tells the listener,
   logs the crash, then hands it on to the handler that was there before. */
package com.ut.mini.crashhandler;

import android.util.Log;

import java.util.Map;

public class UTCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "UTCrashHandler";
    private static final UTCrashHandler sInstance = new UTCrashHandler();

    private Thread.UncaughtExceptionHandler mPrevious;
    private boolean mInstalled;
    private IUTCrashCaughtListner mListener;

    public static UTCrashHandler getInstance() {
        return sInstance;
    }

    public synchronized void setCrashCaughtListener(IUTCrashCaughtListner listener) {
        mListener = listener;
        if (!mInstalled) {
            mPrevious = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mInstalled = true;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, Object> extra = null;
        try {
            if (mListener != null) {
                extra = mListener.onCrashCaught(thread, throwable);
            }
        } catch (Throwable e) {
            Log.e(TAG, "crash listener failed", e);
        }
        Log.e(TAG, "crash in " + thread.getName() + (extra != null ? " " + extra : ""), throwable);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
