/* Stand-in for the maker's image pool SDK: keeps the settings it is given and a memory cache of decoded bitmaps by
   URL (the PhenixMemCache set through setImageMemCache, else its own LRU of setMaxMemory bytes); loadImage reads an
   http(s):, file: URL or a plain path and decodes it with BitmapFactory. */
package com.taobao.tao.imagepool;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.taobao.phenix.memcache.PhenixMemCache;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImagePool {
    private static ImagePool sInstance;
    private Application mApplication;
    private String mName;
    private String mUrlPattern;
    private ImageQualityStrategy mQualityStrategy;
    private int mMaxMemory = 4 * 1024 * 1024;
    private LruCache<String, Bitmap> mMemCache;

    public static synchronized ImagePool instance() {
        if (sInstance == null) {
            sInstance = new ImagePool();
        }
        return sInstance;
    }

    public void Init(Application application, String name, String urlPattern) {
        mApplication = application;
        mName = name;
        mUrlPattern = urlPattern;
    }

    public void setImageQualityStrategy(ImageQualityStrategy strategy) {
        mQualityStrategy = strategy;
    }

    public synchronized void setMaxMemory(int bytes) {
        mMaxMemory = bytes;
        if (mMemCache != null) {
            mMemCache.resize(bytes);
        }
    }

    public synchronized void setImageMemCache(PhenixMemCache cache) {
        mMemCache = cache;
    }

    private synchronized LruCache<String, Bitmap> memCache() {
        if (mMemCache == null) {
            mMemCache = new LruCache<String, Bitmap>(mMaxMemory) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return mMemCache;
    }

    /** The image of url if it is in memory, else null. */
    public ImageHandler getImageHandlerInMemory(String url) {
        Bitmap bitmap = url == null ? null : memCache().get(url);
        if (bitmap == null) {
            return null;
        }
        return new ImageHandler(new TBDrawable(mApplication != null ? mApplication.getResources() : null, bitmap));
    }

    /**
     * Blocking: returns the bitmap of url from memory, or reads and decodes it and keeps it in memory. progress (may be
     * null) hears onProgress at each whole percent (each chunk when the length is unknown).
     */
    public Bitmap loadImage(String url, int index, ImageListener progress) throws IOException {
        Bitmap bitmap = memCache().get(url);
        if (bitmap != null) {
            return bitmap;
        }
        URLConnection conn = (url.startsWith("/") ? new File(url).toURI().toURL() : new URL(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        int total = conn.getContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? total : 16384);
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[8192];
            int n;
            int lastPercent = -1;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                int percent = total > 0 ? out.size() * 100 / total : out.size();
                if (progress != null && percent != lastPercent) {
                    lastPercent = percent;
                    progress.onProgress("download", out.size(), total, url, index);
                }
            }
        }
        byte[] data = out.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + url);
        }
        memCache().put(url, bitmap);
        return bitmap;
    }
}
