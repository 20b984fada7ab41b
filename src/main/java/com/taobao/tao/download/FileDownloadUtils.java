/*
 * Downloads a URL through ApiRequestMgr into a temporary file beside the target path, then renames
 * it to the target and reports the outcome to an optional Result callback. No callback happens
 * when the URL or name is empty, or when the download call throws FileNotFoundException.
 */
package com.taobao.tao.download;

import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileDownloadUtils {
    public interface Result {
        public void onSuccess(String url);
        public void onFailed(String url);
    }

    public static void download(final String url, final String name, final Result result) {
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        
        final String tmpName = name + ".tmp";
        File tmpFile = new File(tmpName);
        // A temp file left by an earlier attempt is deleted before the download writes to that
        // path.
        if(tmpFile.exists() && tmpFile.isFile()) {
            tmpFile.delete();
        }
        
        try {
            ApiRequestMgr.getInstance().downloadFile(url, new AsyncDataListener() {
                @Override
                public void onProgress(String caller, int ratio, int status) {
                    
                }
                
                @Override
                public void onDataArrive(ApiResult res) {
                    boolean isSuccess = false;
                    // Success needs both a successful result and a successful rename of the temp
                    // file; anything else, including a missing temp file, reports failure.
                    if (res.isSuccess()) {
                        File tmpFile = new File(tmpName);
                        if(tmpFile.exists() && tmpFile.isFile()) {
                            File file = new File(name);
                            isSuccess = tmpFile.renameTo(file);
                        }
                    }
                    if (isSuccess) {
                        if(result != null) {
                            result.onSuccess(url);
                        }
                    } else {
                        if(result != null) {
                            result.onFailed(url);
                        }
                    }
                }
            }, tmpName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
