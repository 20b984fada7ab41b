/* Stand-in for the maker's base SDK SafeHandler: a Handler that forwards to its Callback, drops everything after
   destroy(), and outside debug mode logs an exception thrown by the callback instead of crashing. */
package android.taobao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class SafeHandler extends Handler {
    private static boolean sDebugMode;
    private Handler.Callback mCallback;

    public SafeHandler(Handler.Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Context context, Handler.Callback callback) {
        this(context.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        mCallback = callback;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public void destroy() {
        removeCallbacksAndMessages(null);
        mCallback = null;
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback;
        if (callback == null) {
            return;
        }
        try {
            callback.handleMessage(msg);
        } catch (RuntimeException e) {
            if (sDebugMode) {
                throw e;
            }
            Log.e("SafeHandler", "message " + msg.what, e);
        }
    }
}
