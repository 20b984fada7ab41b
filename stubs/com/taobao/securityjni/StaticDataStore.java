/* Stand-in for the maker's security SDK's read-only key store: the only key it holds is the one set through
   GlobalInit.SetGlobalAppKey; until then it answers null. */
package com.taobao.securityjni;

import android.content.Context;

import com.taobao.securityjni.tools.DataContext;

public class StaticDataStore {
    public StaticDataStore(Context context) {
    }

    public String getAppKey(DataContext dataContext) {
        return GlobalInit.getGlobalAppKey();
    }
}
