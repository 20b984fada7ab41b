/*
 * Requests bundle updates for the installed app and turns the server's answer into download work.
 * getInstance builds one shared instance wired to a BundleDownloader and an Update whose callbacks
 * come back to this class; update() sends the APK path, TTID and version name, and onRequestResult
 * receives the reply. For each listed bundle, buildBundleBaselineInfo compares the on-disk bundle
 * MD5 with the entry's baseline MD5 to pick a patch or a full package, storing URLs, sizes and
 * MD5s in per-kind maps keyed by bundle name. The entries are then merged into BundleInfoManager's
 * listing and handed to the downloader, with files stored under filesDir/bundleupdate.
 */
package com.taobao.update.bundle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.taobao.atlas.framework.Atlas;
import android.taobao.util.TaoLog;

import com.taobao.lightapk.BundleInfoManager;
import com.taobao.lightapk.BundleListing;
import com.taobao.tao.Globals;
import com.taobao.tao.TaoApplication;
import com.taobao.tao.update.RequestImp;
import com.taobao.tao.util.StringUtil;
import com.taobao.update.OnUpdateListener;
import com.taobao.update.Update;
import com.taobao.update.UpdateInfo;
import com.taobao.update.UpdateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleUpdater implements OnUpdateListener{
    /**
     * Shared instance; set back to null when a request returns no bundle updates, so the next
     * getInstance call builds a fresh one.
     */
    private static BundleUpdater sInstance = null;
    private BundleDownloader mBundleDownloader = null;
    private Update mUpdate;
    private Context mContext;
    private File mUpdateDir;

    /**
     * Update gets the downloader, a request implementation and this object as listener, so its
     * results arrive in onRequestResult and the download callbacks below.
     */
    protected BundleUpdater(Context context) {
        mContext = context.getApplicationContext();
        mBundleDownloader = new BundleDownloader(context);
        mUpdate = new Update(mBundleDownloader, new RequestImp(), this);
        // Downloads go under filesDir/bundleupdate, created here if absent; the same absolute path
        // is passed again to the downloader in onRequestResult.
        mUpdateDir = new File(mContext.getFilesDir(), "bundleupdate");
        if(!mUpdateDir.exists()){
            mUpdateDir.mkdirs();
        }
        mUpdate.setApkStorePath(mUpdateDir.getAbsolutePath());
    }

    /**
     * Returns null for a null context; otherwise creates the instance once, and later calls ignore
     * their context argument.
     */
    public static synchronized BundleUpdater getInstance(Context context){
        if(context == null){
            return null;
        }
        if(sInstance == null){
            sInstance = new BundleUpdater(context);
        }
        return sInstance;
    }

    /**
     * The path from getApkPath can be null if the package lookup fails; the reply is delivered
     * through onRequestResult.
     */
    public void update(){
        TaoLog.Logd("BundleUpdater", "获取bundle更新请求...");
        String version = Globals.getVersionName();
        mUpdate.request(getApkPath(), TaoApplication.getTTIDNum(), version);
    }

    /**
     * An answer with no baseline info or an empty bundle list stops here and drops the shared
     * instance; otherwise the list is sorted into patch and full maps, mirrored into the bundle
     * listing, then downloaded.
     */
    @Override
    public void onRequestResult(UpdateInfo info, Update.DownloadConfirm downloadConfirm) {
        if(info ==null || info.getBundleBaselineInfo() == null || info.getBundleBaselineInfo().getBundleUpdateList() == null
                || info.getBundleBaselineInfo().getBundleUpdateList().size() == 0){
            TaoLog.Logd("BundleUpdater", "没有更新的bundle.");
            sInstance = null;
        }else{
            // Runs before the listing merge and download so the baseline info they read already
            // carries the per-bundle patch and full-package maps.
            buildBundleBaselineInfo(info);
            List<BundleUpdateInfo> bundleUpdateList = info.getBundleBaselineInfo().getBundleUpdateList();
            // Every entry is converted with its full-package URL and target MD5, even when a patch
            // was chosen, so the listing describes the resulting bundle, not the patch.
            List<BundleListing.BundleInfo> updateBundles = new ArrayList<BundleListing.BundleInfo>(bundleUpdateList.size());
            for(BundleUpdateInfo bundleUpdateInfo : bundleUpdateList){
                BundleListing.BundleInfo bInfo = new BundleListing.BundleInfo();
                bInfo.setPkgName(bundleUpdateInfo.mBundleName);
                bInfo.setVersion(bundleUpdateInfo.mVersion);
                bInfo.setSize(bundleUpdateInfo.mBundleSize);
                bInfo.setMd5(bundleUpdateInfo.mNewBundleMD5);
                bInfo.setUrl(bundleUpdateInfo.mBundleDLUrl);
                bInfo.setDependencies(bundleUpdateInfo.dependencies);
                updateBundles.add(bInfo);
            }
            BundleInfoManager.instance().mergeCurrentListWithUpdate(updateBundles.toArray(new BundleListing.BundleInfo[0]));
            TaoLog.Logd("BundleUpdater", "bundle更新请求完成，开始执行下载("+String.valueOf(info.getBundleBaselineInfo().getAllSize()/1024/1024)+"MB)。。。");
            mBundleDownloader.download(info, mUpdateDir.getAbsolutePath(), info.getBundleBaselineInfo().getAllSize());
        }
    }

    /**
     * Download progress, completion and error callbacks from Update are not acted on here.
     */
    @Override
    public void onDownloadFinsh(String path) {

    }

    @Override
    public void onDownloadError(int errorCode, String msg) {

    }

    @Override
    public void onDownloadProgress(int percentage) {

    }

    /**
     * Returns the installed APK's public source path, or null when the package manager cannot find
     * this package.
     */
    private String getApkPath() {
        String apkPath = null;
        try {
            apkPath = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0).publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    private void buildBundleBaselineInfo(UpdateInfo updateInfo) {
        if (updateInfo == null)
            return;
        // The list is read before bbInfo is null-checked, so a baseline info must already be
        // present; onRequestResult calls this only after checking it.
        List<BundleUpdateInfo> bundleUpdateList = updateInfo.getBundleBaselineInfo().getBundleUpdateList();

        BundleBaselineInfo bbInfo = updateInfo.getBundleBaselineInfo();
        if (bbInfo == null)
            bbInfo = new BundleBaselineInfo();
        // The WithPatch maps record, for bundles that will be patched, the full-package URL and
        // the MD5 expected after patching.
        Map<String,String> urlMap = new HashMap<String,String>();
        Map<String,String> patchUrlMap = new HashMap<String,String>();
        Map<String,Long> packagesizeMap = new HashMap<String,Long>();
        Map<String,Long> patchsizeMap = new HashMap<String,Long>();
        Map<String,String> packageMD5Map = new HashMap<String,String>();
        Map<String,String> patchMD5Map = new HashMap<String,String>();

        Map<String,String> packageURLWithpatchMap = new HashMap<String,String>();
        Map<String,String> packageMD5WithpatchMap = new HashMap<String,String>();
        // Example: local MD5 A and baseline A with patch size 1200 and a URL goes to the patch
        // maps; local A and baseline B with bundle size 5000 goes to the full maps; no local file
        // on a non-mini package also goes to the full maps.
        for (BundleUpdateInfo info : bundleUpdateList) {
            String bundleName = info.mBundleName;
            // localMD5 stays empty when Atlas returns no file for the bundle or the file does not
            // exist, which routes the bundle to the else branch below.
            File file = Atlas.getInstance().getBundleFile(bundleName);
            String localMD5 = "";
            if (file != null && file.exists()) {
                localMD5 = UpdateUtils.getMD5(file.getAbsolutePath());
            }
            if (!StringUtil.isEmpty(localMD5) ) {
                if(localMD5.equals(info.mlocalBundleMD5)){     //如果本地bundle包md5与patch包的基线md5一致，则优先下载patch
                    // A matching MD5 without a positive patch size and a URL adds nothing for this
                    // bundle; it does not fall back to the full package.
                    if(info.mPatchSize > 0 && !StringUtil.isEmpty(info.mPatchDLUrl)){
                        // Patch URLs go to their own map; urlMap holds the full-package URLs.
                        patchUrlMap.put(bundleName, info.mPatchDLUrl);
                        patchsizeMap.put(bundleName, info.mPatchSize);

                        // patchMD5 holds the baseline MD5 the patch applies on, while
                        // packageMD5WithPatch holds the target MD5 after patching.
                        patchMD5Map.put(bundleName,info.mlocalBundleMD5);
                        packageURLWithpatchMap.put(bundleName, info.mBundleDLUrl);
                        packageMD5WithpatchMap.put(bundleName,info.mNewBundleMD5);
                        // Setters run only once some bundle qualifies, so a kind with no
                        // qualifying bundle leaves that field of bbInfo as it was.
                        bbInfo.setmPatchUrlMap(patchUrlMap);
                        bbInfo.setmPatchSize(patchsizeMap);
                        bbInfo.setPatchMD5(patchMD5Map);
                        bbInfo.setPackageURLWithPatch(packageURLWithpatchMap);
                        bbInfo.setPackageMD5WithPatch(packageMD5WithpatchMap);
                        bbInfo.setPatchMD5(patchMD5Map);
                    }

                }else{      //本地md5与patch包基线md5不一致， 则下载完整包
                    if(info.mBundleSize > 0 && !StringUtil.isEmpty(info.mBundleDLUrl)){
                        urlMap.put(bundleName, info.mBundleDLUrl);
                        packagesizeMap.put(bundleName, info.mBundleSize);
                        packageMD5Map.put(bundleName, info.mNewBundleMD5);
                        bbInfo.setmPackageUrlMap(urlMap);
                        bbInfo.setmPackageSize(packagesizeMap);
                        bbInfo.setPackageMD5(packageMD5Map);
                    }
                }
            } else { // pull the whole bundle when bundle not exist
                // On a mini package a bundle missing locally is skipped rather than downloaded in
                // full.
                if (!Globals.isMiniPackage()) {
                    if(info.mBundleSize > 0 && !StringUtil.isEmpty(info.mBundleDLUrl)){
                        urlMap.put(bundleName, info.mBundleDLUrl);
                        packagesizeMap.put(bundleName, info.mBundleSize);
                        packageMD5Map.put(bundleName, info.mNewBundleMD5);
                        bbInfo.setmPackageUrlMap(urlMap);
                        bbInfo.setmPackageSize(packagesizeMap);
                        bbInfo.setPackageMD5(packageMD5Map);
                    }

                }
            }
        }
        // Aggregate URL and size fields are cleared after the maps are set; bbInfo is then stored
        // on updateInfo, which onRequestResult reads for the merge and download.
        bbInfo.setAllDownloadUrl(null);
        bbInfo.setAllPackageSize(null);
        bbInfo.setAllPatchSize(null);
        bbInfo.setAllSize(null);
        updateInfo.setBundleBaselineInfo(bbInfo);
    }
}
