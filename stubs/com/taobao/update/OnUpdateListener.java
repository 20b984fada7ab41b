/* Stand-in for the maker's update SDK: update callbacks. */
package com.taobao.update;

public interface OnUpdateListener {
    void onRequestResult(UpdateInfo info, Update.DownloadConfirm confirm);

    void onDownloadFinsh(String path);

    void onDownloadError(int errorCode, String msg);

    void onDownloadProgress(int percentage);
}
