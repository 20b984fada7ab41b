/* Stand-in for the maker's image pool SDK: the drawable of a pooled bitmap. */
package com.taobao.tao.imagepool.utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class TBDrawable extends BitmapDrawable {
    public TBDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
