/* Stand-in for the maker's image pool SDK: loads the group's URLs into the pool on background threads and reports
   each result (and the progress) to the listener on the main thread. */
package com.taobao.tao.imagepool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each start queues the URLs appended since the previous start on a pool of daemon threads, which
 * load them through ImagePool.instance().loadImage. Progress and the result (0, or -1 on
 * IOException) are posted to the current listener on the main thread. destroy clears the listener
 * and stops the pool.
 */
public class ImageGroupImp implements ImageGroup {
    private final String mName;
    private final ArrayList<String> mURIs = new ArrayList<String>();
    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile ImageListener mListener;
    private int mStarted;

    /** threads is the number of images loaded at the same time. */
    public ImageGroupImp(String name, Context context, int priority, int threads) {
        mName = name;
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, "ImageGroup-" + name);
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public void setImageListener(ImageListener listener) {
        mListener = listener;
    }

    @Override
    public void appendURIList(ArrayList<String> uris) {
        mURIs.addAll(uris);
    }

    /** Starts the URLs appended since the last start. */
    @Override
    public void start() {
        for (; mStarted < mURIs.size(); mStarted++) {
            final String uri = mURIs.get(mStarted);
            final int index = mStarted;
            mExecutor.execute(() -> {
                int res = 0;
                try {
                    ImagePool.instance().loadImage(uri, index, new ImageListener() {
                        @Override
                        public void onProgress(String desc, int size, int total, String url, int i) {
                            mMainHandler.post(() -> {
                                ImageListener l = mListener;
                                if (l != null) l.onProgress(desc, size, total, url, i);
                            });
                        }

                        @Override
                        public void feedImage(int r, String u, int i) {
                        }
                    });
                } catch (IOException e) {
                    Log.w("ImageGroup", mName + ": " + uri + " failed: " + e);
                    res = -1;
                }
                final int result = res;
                mMainHandler.post(() -> {
                    ImageListener l = mListener;
                    if (l != null) l.feedImage(result, uri, index);
                });
            });
        }
    }

    @Override
    public void destroy() {
        mListener = null;
        mExecutor.shutdownNow();
    }
}
