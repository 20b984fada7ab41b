/* Stand-in for the maker's image library: its builder keeps the memory cache it is given. */
package com.taobao.phenix.intf;

import com.taobao.phenix.memcache.PhenixMemCache;

public class Phenix {
    public static class Builder {
        private static final Builder sInstance = new Builder();
        private PhenixMemCache mMemCache;

        public static Builder instance() {
            return sInstance;
        }

        public Builder memoryCache(PhenixMemCache cache) {
            mMemCache = cache;
            return this;
        }

        public PhenixMemCache getMemoryCache() {
            return mMemCache;
        }
    }
}
