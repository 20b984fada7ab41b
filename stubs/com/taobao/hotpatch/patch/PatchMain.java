/* Stand-in for the maker's hot patch SDK: method hooking is not possible here, so every check answers not success. */
package com.taobao.hotpatch.patch;

import android.content.Context;

import com.taobao.hotpatch.util.PatchResult;

public class PatchMain {
    public static PatchResult canHook(Context context) {
        return new PatchResult(false);
    }
}
