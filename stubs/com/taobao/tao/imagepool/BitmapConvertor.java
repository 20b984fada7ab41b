/* Stand-in for the maker's image pool SDK: turns a loaded bitmap into the one to show. */
package com.taobao.tao.imagepool;

import android.graphics.Bitmap;

public interface BitmapConvertor {
    Bitmap convertTo(Bitmap original);
}
