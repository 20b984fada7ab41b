/*
 * Data holder for one bundle's update entry: bundle name, full-package and patch download URLs
 * with sizes, target version, target and baseline MD5s, and dependency names that BundleUpdater
 * reads to choose patch or full download.
 */
package com.taobao.update.bundle;

import java.util.List;

public class BundleUpdateInfo {
    public String mBundleName = null;

    public String mBundleDLUrl = null;          // 全量包下载地址
    public String mPatchDLUrl = null;           // 补丁包下载地址
    public long mBundleSize = 0;                // 全量包体积
    public long mPatchSize = 0;                 // 补丁包体积
    public String mVersion = null;              // 全量包版本号
    public String mNewBundleMD5 = null;         // 如果下载了patch，此值为下载补丁包下载地址对应的目标版本bundle包md5.
                                                // 否则为全量包md5
    public String mlocalBundleMD5 = null;       // 本地bundle包md5

    public List<String> dependencies = null;
}
