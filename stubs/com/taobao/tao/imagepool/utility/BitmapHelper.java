/* Stand-in for the maker's image pool SDK: bitmap helpers (fixed-size crop, rounded corners, a load-percent
   placeholder), drawn with Canvas. */
package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapHelper {
    /** src scaled to cover width x height and cropped to it around the centre; src itself for a size <= 0. */
    public static Bitmap bitmapToFixedBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int sw = Math.round(width / scale);
        int sh = Math.round(height / scale);
        int left = (src.getWidth() - sw) / 2;
        int top = (src.getHeight() - sh) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, new Rect(left, top, left + sw, top + sh), new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** A copy of src with its corners rounded by radius px (transparent outside). */
    public static Bitmap getRoundedCornerBitmap(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * The placeholder shown while an image loads: base at its intrinsic size (64 dp square without one), a bar along
     * the bottom in bgColor filled to percent in fgColor, and "percent%" in fgColor at fontSize px in the middle.
     */
    public static Drawable getPercentImage(Drawable base, int fontSize, int bgColor, int fgColor, float density,
                                           int percent) {
        float dp = density > 0 ? density : 1;
        int w = base != null && base.getIntrinsicWidth() > 0 ? base.getIntrinsicWidth() : Math.round(64 * dp);
        int h = base != null && base.getIntrinsicHeight() > 0 ? base.getIntrinsicHeight() : Math.round(64 * dp);
        percent = Math.max(0, Math.min(100, percent));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (base != null) {
            base.setBounds(0, 0, w, h);
            base.draw(canvas);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int bar = Math.max(1, Math.round(4 * dp));
        paint.setColor(bgColor);
        canvas.drawRect(0, h - bar, w, h, paint);
        paint.setColor(fgColor);
        canvas.drawRect(0, h - bar, w * percent / 100f, h, paint);
        paint.setTextSize(fontSize > 0 ? fontSize : 12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(percent + "%", w / 2f, (h - paint.ascent() - paint.descent()) / 2f, paint);
        return new BitmapDrawable(null, out);
    }
}
