/* Stand-in for the maker's image pool SDK: an image held in the pool's memory. */
package com.taobao.tao.imagepool;

import android.graphics.drawable.Drawable;

public class ImageHandler {
    private final Drawable mDrawable;

    public ImageHandler(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
