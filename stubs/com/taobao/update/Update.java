/* Stand-in for the maker's update SDK client: request() asks the UpdateRequest on a background thread and hands the answer
   to the listener (with a DownloadConfirm, which carries nothing here: the listener downloads itself). */
package com.taobao.update;

import android.util.Log;

public class Update {
    private final Downloader mDownloader;
    private final UpdateRequest mRequest;
    private final OnUpdateListener mListener;
    private String mApkStorePath;

    public Update(Downloader downloader, UpdateRequest request, OnUpdateListener listener) {
        mDownloader = downloader;
        mRequest = request;
        mListener = listener;
    }

    public void setApkStorePath(String path) {
        mApkStorePath = path;
    }

    public void request(final String apkPath, final String ttid, final String version) {
        new Thread("Update") {
            @Override
            public void run() {
                UpdateInfo info = null;
                try {
                    info = mRequest.request(apkPath, ttid, version);
                } catch (Exception e) {
                    Log.e("Update", "update request failed", e);
                }
                mListener.onRequestResult(info, new DownloadConfirm());
            }
        }.start();
    }

    public class DownloadConfirm {
    }
}
