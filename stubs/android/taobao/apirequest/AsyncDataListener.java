/* Stand-in for the maker's API-request SDK: progress and result of an asynchronous request or download. */
package android.taobao.apirequest;

public interface AsyncDataListener {
    void onProgress(String desc, int size, int total);

    void onDataArrive(ApiResult result);
}
