/* Stand-in for the maker's image binder SDK: binds image URLs (http(s):, file: or a path) to ImageViews. An image in
   the ImagePool's memory is set at once; others are loaded through the pool on background threads (the progress
   image shown meanwhile) and set on the main thread, if the view still waits for that URL. */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.tao.imagepool.ImageHandler;
import com.taobao.tao.imagepool.ImageListener;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePoolBinder extends ImageBinder {
    private final String mName;
    private final Application mApplication;
    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The URL each view waits for or shows; main thread only. */
    private final Map<ImageView, String> mBound = new WeakHashMap<ImageView, String>();
    /** Loads asked for while stopped; started by resume. */
    private final ArrayList<Runnable> mPending = new ArrayList<Runnable>();
    private ImageBinderListener mListener;
    private ImageBinderFailedListener mFailedListener;
    private ProgressImageMaker mProgressImageMaker;
    private boolean mShowProgress;
    private boolean mInGPUMode;
    private boolean mStopped;
    private boolean mDestroyed;

    /** threads is the number of images loaded at the same time. */
    public ImagePoolBinder(String name, Application application, int priority, int threads) {
        mName = name;
        mApplication = application;
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, "ImageBinder-" + name);
            t.setDaemon(true);
            return t;
        });
    }

    public void setImageBinderListener(ImageBinderListener listener) {
        mListener = listener;
    }

    public void setImageBinderFailedListener(ImageBinderFailedListener listener) {
        mFailedListener = listener;
    }

    public void setProgressImageMaker(ProgressImageMaker maker) {
        mProgressImageMaker = maker;
    }

    public void showProgress(boolean show) {
        mShowProgress = show;
    }

    public void setmInGPUMode(boolean inGPUMode) {
        mInGPUMode = inGPUMode;
    }

    /**
     * Binds url to view; null or "" clears the view. Returns true when the image was in memory and is bound already.
     */
    public boolean setImageDrawable(final String url, final ImageView view) {
        if (mDestroyed || view == null) {
            return false;
        }
        if (url == null || url.length() == 0) {
            mBound.remove(view);
            view.setImageDrawable(null);
            return false;
        }
        mBound.put(view, url);
        ImageHandler handler = ImagePool.instance().getImageHandlerInMemory(url);
        if (handler != null) {
            bind(url, handler.getDrawable(), view);
            return true;
        }
        showProgressImage(url, 0, view);
        Runnable load = () -> load(url, view);
        if (mStopped) {
            mPending.add(load);
        } else {
            mExecutor.execute(load);
        }
        return false;
    }

    private void load(final String url, final ImageView view) {
        Bitmap bitmap = null;
        try {
            bitmap = ImagePool.instance().loadImage(url, 0, new ImageListener() {
                @Override
                public void onProgress(String desc, int size, int total, String u, int index) {
                    if (total > 0) {
                        final int percent = (int) (size * 100L / total);
                        mMainHandler.post(() -> {
                            if (!mDestroyed && url.equals(mBound.get(view))) showProgressImage(url, percent, view);
                        });
                    }
                }

                @Override
                public void feedImage(int res, String u, int index) {
                }
            });
        } catch (IOException e) {
            Log.w("ImagePoolBinder", mName + ": " + url + " failed: " + e);
        }
        final Bitmap result = bitmap;
        mMainHandler.post(() -> {
            if (mDestroyed || !url.equals(mBound.get(view))) {
                return;
            }
            if (result == null) {
                if (mFailedListener != null) mFailedListener.onBindFailed(url, false, view);
            } else {
                bind(url, new TBDrawable(view.getResources(), result), view);
            }
        });
    }

    private void bind(String url, Drawable drawable, ImageView view) {
        if (mListener == null || !mListener.onImageBind(url, false, drawable, view)) {
            view.setImageDrawable(drawable);
        }
    }

    private void showProgressImage(String url, int percent, ImageView view) {
        if (!mShowProgress || mProgressImageMaker == null) {
            return;
        }
        Drawable drawable = mProgressImageMaker.getProgressImage(percent, url);
        if (drawable != null && (mListener == null || !mListener.onProgressBind(url, drawable, view))) {
            view.setImageDrawable(drawable);
        }
    }

    /** New loads wait until resume; those already running finish. */
    public void stop() {
        mStopped = true;
    }

    public void resume() {
        mStopped = false;
        if (mDestroyed) {
            return;
        }
        for (Runnable load : mPending) {
            mExecutor.execute(load);
        }
        mPending.clear();
    }

    public void resumeDownload() {
        resume();
    }

    public void destroy() {
        mDestroyed = true;
        mPending.clear();
        mBound.clear();
        mListener = null;
        mFailedListener = null;
        mProgressImageMaker = null;
        mExecutor.shutdownNow();
    }
}
