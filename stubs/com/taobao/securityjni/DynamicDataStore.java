/* Stand-in for the maker's security SDK's writable store: keeps the values in SharedPreferences. */
package com.taobao.securityjni;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicDataStore {
    private final SharedPreferences mPrefs;

    public DynamicDataStore(Context context) {
        mPrefs = context.getSharedPreferences("DynamicDataStore", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }
}
