/*
 * Holds an update answer's bundle list plus per-bundle maps keyed by bundle name, all filled
 * through setters. The size maps decide membership: getAllDownloadUrl takes its names from
 * mPatchSize and mPackageSize and looks the URLs up in the matching URL maps, while getAllSize
 * adds up the size maps unless totals were set directly.
 */
package com.taobao.update.bundle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bundles an update answer lists, and per bundle name what to download: a patch (mPatchSize, patch URL, the
 * base md5 it applies to, and the full package to take instead) or a full package (mPackageSize, URL, md5). The
 * patch and package URL maps may be one map. The totals are recomputed from the maps while they are reset to null.
 */
public class BundleBaselineInfo {
    private List<BundleUpdateInfo> mBundleUpdateList;
    private Map<String, String> mPatchUrlMap;
    /**
     * Its keys are the bundles taken as patches; getAllDownloadUrl looks each one up in
     * mPatchUrlMap.
     */
    private Map<String, Long> mPatchSize;
    private Map<String, String> mPatchMD5;
    private Map<String, String> mPackageURLWithPatch;
    private Map<String, String> mPackageMD5WithPatch;
    private Map<String, String> mPackageUrlMap;
    /**
     * Its keys are the bundles taken as full packages; their URLs come from mPackageUrlMap.
     */
    private Map<String, Long> mPackageSize;
    private Map<String, String> mPackageMD5;
    /**
     * When set, returned as is in place of the map built from the size and URL maps.
     */
    private Map<String, String> mAllDownloadUrl;
    private Long mAllPatchSize;
    private Long mAllPackageSize;
    private Long mAllSize;

    public List<BundleUpdateInfo> getBundleUpdateList() {
        return mBundleUpdateList;
    }

    public void setBundleUpdateList(List<BundleUpdateInfo> list) {
        mBundleUpdateList = list;
    }

    public void setmPatchUrlMap(Map<String, String> map) {
        mPatchUrlMap = map;
    }

    public Map<String, Long> getmPatchSize() {
        return mPatchSize;
    }

    public void setmPatchSize(Map<String, Long> map) {
        mPatchSize = map;
    }

    /** Per patched bundle, the md5 of the installed bundle the patch applies to. */
    public Map<String, String> getPatchMD5() {
        return mPatchMD5;
    }

    public void setPatchMD5(Map<String, String> map) {
        mPatchMD5 = map;
    }

    public Map<String, String> getPackageURLWithPatch() {
        return mPackageURLWithPatch;
    }

    public void setPackageURLWithPatch(Map<String, String> map) {
        mPackageURLWithPatch = map;
    }

    public Map<String, String> getPackageMD5WithPatch() {
        return mPackageMD5WithPatch;
    }

    public void setPackageMD5WithPatch(Map<String, String> map) {
        mPackageMD5WithPatch = map;
    }

    public void setmPackageUrlMap(Map<String, String> map) {
        mPackageUrlMap = map;
    }

    public void setmPackageSize(Map<String, Long> map) {
        mPackageSize = map;
    }

    public Map<String, String> getPackageMD5() {
        return mPackageMD5;
    }

    public void setPackageMD5(Map<String, String> map) {
        mPackageMD5 = map;
    }

    /** Bundle name to the URL to download: the patches', then the full packages'. */
    public Map<String, String> getAllDownloadUrl() {
        // A map set through setAllDownloadUrl wins; otherwise a new map is built on every call and
        // not stored.
        if (mAllDownloadUrl != null) {
            return mAllDownloadUrl;
        }
        // Insertion-ordered, so patch entries come before package entries; a name in both keeps
        // its first position but ends with the package URL, since put replaces the value.
        Map<String, String> urls = new LinkedHashMap<String, String>();
        if (mPatchSize != null) {
            for (String name : mPatchSize.keySet()) {
                urls.put(name, mPatchUrlMap.get(name));
            }
        }
        if (mPackageSize != null) {
            for (String name : mPackageSize.keySet()) {
                urls.put(name, mPackageUrlMap.get(name));
            }
        }
        return urls;
    }

    public void setAllDownloadUrl(Map<String, String> urls) {
        mAllDownloadUrl = urls;
    }

    private Long getAllPatchSize() {
        // A total set through setAllPatchSize overrides the sum; setting it back to null brings
        // back the computed value.
        return mAllPatchSize != null ? mAllPatchSize : sum(mPatchSize);
    }

    public void setAllPatchSize(Long size) {
        mAllPatchSize = size;
    }

    private Long getAllPackageSize() {
        return mAllPackageSize != null ? mAllPackageSize : sum(mPackageSize);
    }

    public void setAllPackageSize(Long size) {
        mAllPackageSize = size;
    }

    /** Bytes to download in all. */
    public Long getAllSize() {
        // Example: patch sizes {a:10} and package sizes {b:200}, with no totals set, give 10 + 200
        // = 210.
        return mAllSize != null ? mAllSize : getAllPatchSize() + getAllPackageSize();
    }

    public void setAllSize(Long size) {
        mAllSize = size;
    }

    private static Long sum(Map<String, Long> sizes) {
        long sum = 0;
        // A null map sums to 0, so a baseline with only one kind of download still gets a total.
        if (sizes != null) {
            for (Long size : sizes.values()) {
                sum += size;
            }
        }
        return sum;
    }
}
