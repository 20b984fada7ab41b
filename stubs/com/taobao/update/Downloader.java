/* Stand-in for the maker's update SDK: downloads what an update answer lists into a store dir. */
package com.taobao.update;

public interface Downloader {
    void download(UpdateInfo info, String storeDir, long allSize);
}
