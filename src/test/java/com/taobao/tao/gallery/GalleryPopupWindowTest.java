package com.taobao.tao.gallery;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.tao.imagepool.utility.TBDrawable;
import com.taobao.taobaocompat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryPopupWindowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String png(int w, int h) throws Exception {
        File f = tmp.newFile(w + "x" + h + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.toURI().toString();
    }

    private static int barColor(LinearLayout bars, int i) {
        return ((ColorDrawable) bars.getChildAt(i).getBackground()).getColor();
    }

    /** Width of the loaded image on the page at position, -1 while it loads. */
    private static int image(GalleryViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TouchImageView page = (TouchImageView) pager.getChildAt(i);
            if (page.getLeft() == position * pager.getWidth() && page.getDrawable() instanceof TBDrawable) {
                return page.getDrawable().getIntrinsicWidth();
            }
        }
        return -1;
    }

    @Test
    public void swipeMovesIndexBarAndTapCloses() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(a);
        GalleryViewPager pager = new GalleryViewPager(a);
        pager.setId(R.id.big_gallery);
        content.addView(pager);
        LinearLayout bars = new LinearLayout(a);
        bars.setId(R.id.big_gallery_index);
        content.addView(bars, new FrameLayout.LayoutParams(-1, 10));
        ImagePoolBinder binder = new ImagePoolBinder("gallery", a.getApplication(), 1, 2);
        GalleryPopupWindow popup = new GalleryPopupWindow(content, -1, -1, a, binder);
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            urls.add(png(40 + i, 30));
        }
        popup.onShow(new GalleryDTO(1, urls, a.getWindow().getDecorView()));
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        assertEquals(1, pager.getCurrentItem());
        int orange = a.getResources().getColor(R.color.A_orange), black = a.getResources().getColor(R.color.B_black);
        assertEquals(3, bars.getChildCount());
        assertEquals(orange, barColor(bars, 1));
        assertEquals(black, barColor(bars, 0));
        for (int i = 0; i < 1500 && image(pager, 2) < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(41, image(pager, 1));
        assertEquals(42, image(pager, 2));

        // swipe left, then the frames that finish the pager's scroll
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 25, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 200, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        pager.computeScroll();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, popup.getCurrentIndex());
        assertEquals(orange, barColor(bars, 2));
        assertEquals(black, barColor(bars, 1));

        // a tap on the image closes the popup
        t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 200, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        binder.destroy();
    }
}
