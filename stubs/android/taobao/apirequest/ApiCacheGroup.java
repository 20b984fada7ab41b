/* Stand-in for the maker's API-request cache groups: an in-memory tree of named groups, each holding cached
   answers by key. Invalidating clears cached answers (of a group and its whole subtree); the groups stay. */
package android.taobao.apirequest;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiCacheGroup {
    private final String mGroupKey;
    private final Map<String, ApiCacheGroup> mSubGroups = new LinkedHashMap<String, ApiCacheGroup>();
    private final Map<String, Object> mCache = new HashMap<String, Object>();

    public ApiCacheGroup(String groupKey) {
        mGroupKey = groupKey;
    }

    public String getGroupKey() {
        return mGroupKey;
    }

    public synchronized ApiCacheGroup getSubGroup(String key) {
        return mSubGroups.get(key);
    }

    public synchronized void addApiCacheGroup(ApiCacheGroup group) {
        mSubGroups.put(group.getGroupKey(), group);
    }

    public synchronized void put(String key, Object value) {
        mCache.put(key, value);
    }

    public synchronized Object get(String key) {
        return mCache.get(key);
    }

    public synchronized void invalidCache(String key) {
        mCache.remove(key);
    }

    public synchronized void invalidCacheGroup(String key) {
        ApiCacheGroup group = mSubGroups.get(key);
        if (group != null) {
            group.invalidAllCache();
        }
    }

    public synchronized void invalidAllCache() {
        mCache.clear();
        for (ApiCacheGroup group : mSubGroups.values()) {
            group.invalidAllCache();
        }
    }

    public void printMemoryStorageStructure() {
        print("");
    }

    private synchronized void print(String indent) {
        Log.d("ApiCacheGroup", indent + mGroupKey + " " + mCache.keySet());
        for (ApiCacheGroup group : mSubGroups.values()) {
            group.print(indent + "  ");
        }
    }
}
