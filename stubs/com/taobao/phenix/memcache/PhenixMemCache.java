/* Stand-in for the maker's image library memory cache: an LRU of bitmaps by key, bounded by their byte count. */
package com.taobao.phenix.memcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class PhenixMemCache extends LruCache<String, Bitmap> {
    public PhenixMemCache(Context context, int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
