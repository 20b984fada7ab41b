/* Stand-in for the maker's update SDK: an update answer, holding the bundle baseline info. */
package com.taobao.update;

import com.taobao.update.bundle.BundleBaselineInfo;

public class UpdateInfo {
    private BundleBaselineInfo mBundleBaselineInfo;

    public BundleBaselineInfo getBundleBaselineInfo() {
        return mBundleBaselineInfo;
    }

    public void setBundleBaselineInfo(BundleBaselineInfo info) {
        mBundleBaselineInfo = info;
    }
}
