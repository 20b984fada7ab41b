/* Stand-in for the maker's hot patch update SDK utilities: patching needs method hooking, which this build can't do. */
package com.taobao.updatecenter.util;

import android.app.Application;

import com.taobao.hotpatch.patch.PatchMain;

public class UpdateCenterUtils {
    public static boolean isSupportPatch(Application app) {
        return PatchMain.canHook(app).isSuccess();
    }
}
