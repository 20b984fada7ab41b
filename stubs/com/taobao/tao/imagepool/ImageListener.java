/* Stand-in for the maker's image pool SDK: progress and result of the images an ImageGroup loads. */
package com.taobao.tao.imagepool;

public interface ImageListener {
    /** size bytes of total (-1 when unknown) read so far for url, the index-th image of the group. */
    void onProgress(String desc, int size, int total, String url, int index);

    /** res is 0 when the image was loaded into the pool, -1 when it failed. */
    void feedImage(int res, String URI, int index);
}
