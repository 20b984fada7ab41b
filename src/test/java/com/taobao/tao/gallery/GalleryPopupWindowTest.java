/*
 * Robolectric tests drive a GalleryPopupWindow over a real GalleryViewPager and an index-bar
 * LinearLayout. Images are PNG files written to a temporary folder, and each is a different width,
 * so the width of a page's loaded drawable shows which image it holds. The `gallery` helper puts
 * the pager and the bars into a content view under the ids the popup's caller uses. Each test then
 * calls onShow with a GalleryDTO and pumps the main looper while the ImagePoolBinder loads images.
 * Touch events are dispatched by hand, and each test destroys its binder at the end.
 */
package com.taobao.tao.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.task.Coordinator;
import com.taobao.tao.imagepool.utility.TBDrawable;
import com.taobao.taobaocompat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryPopupWindowTest {
    /**
     * Each test gets a fresh folder, and newFile fails if the name already exists, so each image
     * size can be written only once per test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a w×h RGB image and returns its file URI, which is used as the image URL; for
     * example, png(41, 30) becomes "41x30.png", and `image` later reads the width 41 back.
     */
    private String png(int w, int h) throws Exception {
        File f = tmp.newFile(w + "x" + h + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.toURI().toString();
    }

    /**
     * Throws ClassCastException if bar i has any background other than a ColorDrawable.
     */
    private static int barColor(LinearLayout bars, int i) {
        return ((ColorDrawable) bars.getChildAt(i).getBackground()).getColor();
    }

    /** Width of the loaded image on the page at position, -1 while it loads. */
    private static int image(GalleryViewPager pager, int position) {
        // A page is matched by its left edge, so on a 320 px pager position 2 is the child whose
        // left is 640.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TouchImageView page = (TouchImageView) pager.getChildAt(i);
            // Only a TBDrawable counts as loaded; any other drawable, or none, keeps the result at
            // -1.
            if (page.getLeft() == position * pager.getWidth() && page.getDrawable() instanceof TBDrawable) {
                return page.getDrawable().getIntrinsicWidth();
            }
        }
        return -1;
    }

    /** The popup over a content view holding the pager and the index bars, as its caller lays them out. */
    private static GalleryPopupWindow gallery(Activity a, FrameLayout content, GalleryViewPager pager, LinearLayout bars,
            ImagePoolBinder binder) {
        // The ids are set, and both views added, before the popup is constructed from content.
        pager.setId(R.id.big_gallery);
        content.addView(pager);
        bars.setId(R.id.big_gallery_index);
        // The bars span the full width and are 10 px tall.
        content.addView(bars, new FrameLayout.LayoutParams(-1, 10));
        // For both popup sizes, -1 is the value of MATCH_PARENT.
        return new GalleryPopupWindow(content, -1, -1, a, binder);
    }

    @Test
    public void swipeMovesIndexBarAndTapCloses() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(a);
        GalleryViewPager pager = new GalleryViewPager(a);
        LinearLayout bars = new LinearLayout(a);
        ImagePoolBinder binder = new ImagePoolBinder("gallery", a.getApplication(), 1, 2);
        GalleryPopupWindow popup = gallery(a, content, pager, bars, binder);
        ArrayList<String> urls = new ArrayList<>();
        // The widths are 40, 41 and 42, so width minus 40 is the page index.
        for (int i = 0; i < 3; i++) {
            urls.add(png(40 + i, 30));
        }
        // The popup opens at start index 1, which the pager's current item confirms.
        popup.onShow(new GalleryDTO(1, urls, a.getWindow().getDecorView()));
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        assertEquals(1, pager.getCurrentItem());
        int orange = a.getResources().getColor(R.color.A_orange), black = a.getResources().getColor(R.color.B_black);
        assertEquals(3, bars.getChildCount());
        assertEquals(orange, barColor(bars, 1));
        assertEquals(black, barColor(bars, 0));
        // Polls for up to 1500 × 20 ms = 30 s until the current page and the next one have loaded,
        // idling the looper so that results posted to the main thread are delivered.
        for (int i = 0; i < 1500 && (image(pager, 1) < 0 || image(pager, 2) < 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // 41 is png(40 + 1), the image of page 1.
        assertEquals(41, image(pager, 1));
        assertEquals(42, image(pager, 2));

        // swipe left, then the frames that finish the pager's scroll
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 300 to x 50 in ten 25 px steps over 110 ms, a leftward swipe
        // toward page 2.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 25, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 200, 0));
        // Idling runs the posted scroll frames, and the two computeScroll calls let the scroller
        // finish so that the page change is reported.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        pager.computeScroll();
        assertEquals(2, pager.getCurrentItem());
        // The popup's own index follows the pager's current item.
        assertEquals(2, popup.getCurrentIndex());
        assertEquals(orange, barColor(bars, 2));
        assertEquals(black, barColor(bars, 1));

        // a tap on the image closes the popup
        t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart with no move, so the event reads as a tap
        // rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 200, 0));
        // Idles so that any dismissal posted by the tap runs before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        binder.destroy();
    }

    /** Two fingers at x 160, y0 and y1. */
    private static MotionEvent touch(long t, int action, float y0, float y1) {
        // Pointer 0 keeps the default id 0; only pointer 1's id is set.
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        p[1].id = 1;
        c[0].x = c[1].x = 160;
        c[0].y = y0;
        c[1].y = y1;
        // DOWN and UP carry only the first finger, while POINTER_DOWN, MOVE and POINTER_UP carry
        // both, so y1 is ignored for DOWN and UP.
        int n = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        // The source is set to touchscreen, with precision 1 and all meta, button, device, edge
        // and flag values at 0.
        return MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void click(View v, String text) {
        // The match is exact and the walk continues after a hit, so every TextView with that text,
        // at any depth, is clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        }
        // The instanceof check in the loop condition makes non-groups end the walk at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            click(((ViewGroup) v).getChildAt(i), text);
        }
    }

    private static void waitFor(GalleryViewPager pager, int width) throws Exception {
        // Waits up to 30 s for page 0's width; the assert after the loop reports the actual width
        // on timeout.
        for (int i = 0; i < 1500 && image(pager, 0) != width; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(width, image(pager, 0));
    }

    @Test
    public void pinchZoomsAndLongPressMenuShowsOriginalAndSaves() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The start-up steps (the image pool's memory, the save folder) end first, as before any gallery on a device.
        CountDownLatch started = new CountDownLatch(1);
        // The test blocks until this posted task has run, and fails if that takes more than 30 s.
        Coordinator.postTask(new Coordinator.TaggedRunnable("started") {
            @Override
            public void run() {
                started.countDown();
            }
        });
        assertTrue(started.await(30, TimeUnit.SECONDS));
        FrameLayout content = new FrameLayout(a);
        GalleryViewPager pager = new GalleryViewPager(a);
        LinearLayout bars = new LinearLayout(a);
        ImagePoolBinder binder = new ImagePoolBinder("gallery", a.getApplication(), 1, 2);
        GalleryPopupWindow popup = gallery(a, content, pager, bars, binder);
        // The original list has one 80×60 image; the big-image list below has a 40×30 one, which
        // is what loads first, since the test waits for width 40.
        GalleryDTO dto = new GalleryDTO(0, new ArrayList<>(List.of(png(80, 60))), content);
        dto.setBigImages(new ArrayList<>(List.of(png(40, 30))));
        // Enables the long-press menu that is used later in this test.
        dto.supportLongPress = true;
        popup.onShow(dto);
        ShadowLooper.idleMainLooper();
        waitFor(pager, 40);
        TouchImageView page = pager.mCurrentView;
        // The scale along x after loading is the fit that the zoom is compared against.
        float fit = values(page)[Matrix.MSCALE_X];

        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 200, 0));
        // The pointer index 1 is encoded in the action bits; the second finger lands 60 px below
        // the first.
        pager.dispatchTouchEvent(touch(t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 260));
        // Each step moves the fingers 20 px apart in each direction, ending at y 40 and 420, so
        // their gap grows from 60 to 380 px.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(touch(t + 10 + i * 10, MotionEvent.ACTION_MOVE, 200 - i * 20, 260 + i * 20));
        }
        assertEquals(TouchImageView.ZOOM, page.mode);
        // A long click in ZOOM mode must not open the menu.
        page.performLongClick();
        assertNull("no menu while pinching", ShadowDialog.getLatestDialog());
        pager.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 420));
        pager.dispatchTouchEvent(touch(t + 110, MotionEvent.ACTION_UP, 40, 0));
        // The bound of 1.5 × fit is looser than the 380 / 60 growth in the finger gap.
        assertTrue(values(page)[Matrix.MSCALE_X] > fit * 1.5f);
        // Once zoomed in, the page no longer lets the pager scroll.
        assertFalse(page.pagerCanScroll());

        File dir = new File(Environment.getExternalStorageDirectory(), "taobao");
        page.performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.getWindow().getDecorView(), "保存");
        assertFalse(menu.isShowing());
        // dir.list() is null if the folder was never made, so this needs the save to have created
        // it and written exactly one file.
        assertEquals(1, dir.list().length);
        // The save announces the new file with a media-scanner broadcast, the first broadcast of
        // the application.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
        page.performLongClick();
        // The show-original entry loads the 80 px image from the URL list, and the popup stays
        // open.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看原图");
        waitFor(pager, 80);
        assertTrue(popup.isShowing());
        binder.destroy();
    }

    private static float[] values(TouchImageView v) {
        // The image matrix is 3×3, read row by row into 9 floats; MSCALE_X holds the x scale.
        float[] f = new float[9];
        v.getImageMatrix().getValues(f);
        return f;
    }
}
