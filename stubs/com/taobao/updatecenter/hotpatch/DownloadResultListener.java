/* Stand-in for the maker's hot patch update SDK: outcome of a patch query/download. */
package com.taobao.updatecenter.hotpatch;

public interface DownloadResultListener {
    void onSuccess();

    void onFail();
}
