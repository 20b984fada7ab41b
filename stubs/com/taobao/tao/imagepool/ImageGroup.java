/* Stand-in for the maker's image pool SDK: a group of image URLs loaded into the pool together. */
package com.taobao.tao.imagepool;

import java.util.ArrayList;

public interface ImageGroup {
    void setImageListener(ImageListener listener);

    void appendURIList(ArrayList<String> uris);

    void start();

    void destroy();
}
