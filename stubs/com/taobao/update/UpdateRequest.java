/* Stand-in for the maker's update SDK: asks the update server; returns its answer, or null when there is none. */
package com.taobao.update;

public interface UpdateRequest {
    UpdateInfo request(String apkPath, String ttid, String version) throws Exception;
}
