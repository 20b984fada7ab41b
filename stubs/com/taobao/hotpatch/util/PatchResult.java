/* Stand-in for the maker's hot patch SDK: the outcome of a hook check. */
package com.taobao.hotpatch.util;

public class PatchResult {
    private final boolean mSuccess;

    public PatchResult(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
