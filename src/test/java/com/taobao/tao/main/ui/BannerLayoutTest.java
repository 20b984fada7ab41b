/*
 * Robolectric tests of BannerLayout, which shows the previous, current and next pages side by
 * side, fed by an AbsBannerAdapter whose mPicUrls holds image file URIs. Page i's image is written
 * 100 + i px wide, so `page` recovers which page a slot shows from its loaded drawable. The first
 * test lays the banner out, loads four pages, lets the auto-scroll timer turn one page, taps,
 * drags back twice and shrinks the list. The second starts the timer with no adapter at all.
 * Listeners record flings as "index/count:page" and clicks as "position:page".
 */
package com.taobao.tao.main.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.tao.imagepool.utility.TBDrawable;
import com.taobao.taobaocompat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BannerLayoutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The caller's adapter: the banner URLs in mPicUrls. */
    static class Adapter extends AbsBannerAdapter {
        Adapter(Context c) {
            super(c);
        }

        public int getCount() {
            return mPicUrls.size();
        }

        public Object getItem(int p) {
            return mPicUrls.get(p);
        }

        public long getItemId(int p) {
            return p;
        }
    }

    /** Page i's image is 100 + i px wide: the width of the image a banner item shows tells its page (-1: none). */
    static int page(View item) {
        ImageView iv = item == null ? null : (ImageView) item.findViewById(R.id.banner_pic);
        // For example, a 103 px drawable is page 3; a missing item, view or TBDrawable gives -1.
        return iv != null && iv.getDrawable() instanceof TBDrawable ? iv.getDrawable().getIntrinsicWidth() - 100 : -1;
    }

    private static void tap(View v, int x) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no move between them.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
    }

    /** A drag of more than a quarter to the right: shows the previous page. */
    private static void showPrevious(BannerLayout banner) {
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 50 to x 170 in ten 12 px steps over 400 ms.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 10; i++) {
            banner.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 50 + i * 12, 50, 0));
        }
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 170, 50, 0));
        // Idling runs the scroll frames, and the two computeScroll calls finish the scroller so
        // that the fling is reported.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        banner.computeScroll();
        banner.computeScroll();
    }

    @Test
    public void autoScrollTurnsPagesAndTapReportsShownPage() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final BannerLayout banner = new BannerLayout(a);
        Adapter adapter = new Adapter(a);
        banner.setAdapter(adapter);
        final List<String> flings = new ArrayList<>();
        final List<String> clicks = new ArrayList<>();
        banner.setFlingListener(new BannerLayout.FlingListener() {
            public void OnFlingFinished(View item, int pageIndex, int pageNum) {
                // The reported item is a ViewGroup whose first child holds the banner image;
                // pageIndex is 1-based, as "1/4" while page 0 is shown proves.
                flings.add(pageIndex + "/" + pageNum + ":" + page(((ViewGroup) item).getChildAt(0)));
            }
        });
        banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                clicks.add(pos + ":" + page(v));
            }
        });
        // slots are the screen width less 8 dp each side
        LinearLayout root = new LinearLayout(a);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 200);
        // Margins of 8 dp on each side leave the banner the screen width less 16 dp.
        lp.leftMargin = lp.rightMargin = (int) (8 * a.getResources().getDisplayMetrics().density);
        root.addView(banner, lp);
        int width = a.getResources().getDisplayMetrics().widthPixels;
        // Measures and lays out by hand, at the screen width and 200 px tall, so that the banner
        // has a width before the data arrives.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, 200);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        // The widths 100 to 103 mark pages 0 to 3.
        for (int i = 0; i < 4; i++) {
            File f = tmp.newFile(i + ".png");
            ImageIO.write(new BufferedImage(100 + i, 50, BufferedImage.TYPE_INT_RGB), "png", f);
            adapter.mPicUrls.add(f.toURI().toString());
        }
        adapter.notifyDataSetChanged();
        // Waits up to 30 s for slot 0, which holds the page before page 0, to load.
        for (int i = 0; i < 1500 && page(banner.getChildAt(0)) < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        banner.computeScroll();
        // A scroll of one width keeps the middle slot in view.
        assertEquals(banner.getWidth(), banner.getScrollX());
        // previous, current, next
        assertEquals(3, page(banner.getChildAt(0)));
        assertEquals(0, page(banner.getChildAt(1)));
        assertEquals(1, page(banner.getChildAt(2)));
        // Setting the data reported one fling, made before any image had loaded, hence -1.
        assertEquals("[1/4:-1]", flings.toString());

        banner.setTimerSchedue(1000); // a real-time timer: long enough that only one turn comes before the stop
        banner.startAutoScrollTimer();
        // Each 20 ms sleep advances the looper by 300 ms, until a second fling is reported.
        for (int i = 0; i < 1500 && flings.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        banner.stopAutoScrollTimer();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        banner.computeScroll();
        banner.computeScroll();
        // The timer turned forward once: index 2 of 4, showing page 1.
        assertEquals("2/4:1", flings.get(1));
        // After the turn the slots are shifted so that the middle one, scrolled to again, holds
        // the new current page.
        assertEquals(banner.getWidth(), banner.getScrollX());
        assertEquals(1, page(banner.getChildAt(1)));
        // The next slot is rebound after the turn, so page 2 is awaited separately.
        for (int i = 0; i < 1500 && page(banner.getChildAt(2)) < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, page(banner.getChildAt(2)));

        tap(banner, 100);
        // The tap at x 100 hits the middle slot and reports position 1 with page 1.
        assertEquals("[1:1]", clicks.toString());

        showPrevious(banner);
        // Back one page, from page 1 to page 0, reported as 1/4.
        assertEquals("1/4:0", flings.get(flings.size() - 1));
        assertEquals(banner.getWidth(), banner.getScrollX());
        showPrevious(banner);
        // Going back from page 0 wraps to the last page, 4/4.
        assertTrue(flings.get(flings.size() - 1).startsWith("4/4:"));
        // on the last page, the list shrinks to two: the last of them is the current page
        adapter.mPicUrls.subList(2, 4).clear();
        adapter.notifyDataSetChanged();
        assertTrue(flings.get(flings.size() - 1).startsWith("2/2:"));
        // Releases the adapter's resources at the end of the test.
        adapter.onDestroy();
    }

    @Test
    public void autoScrollStartedBeforeTheAdapterTurnsEmptyPages() throws Exception {
        // No adapter is set, so the timer runs over no data.
        BannerLayout banner = new BannerLayout(Robolectric.buildActivity(Activity.class).setup().get());
        final List<Integer> pageNums = new ArrayList<>();
        banner.setFlingListener((item, pageIndex, pageNum) -> pageNums.add(pageNum));
        banner.setTimerSchedue(50);
        banner.startAutoScrollTimer();
        // Each 20 ms sleep advances the looper by 300 ms, for up to 10 s.
        for (int i = 0; i < 500 && pageNums.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        banner.stopAutoScrollTimer();
        // The first turn on the empty banner reports a page count of 0.
        assertEquals(List.of(0), pageNums.subList(0, 1));
        // Any log under this tag is taken to mean that the turn failed.
        assertTrue("the page turn failed", ShadowLog.getLogsForTag("SafeHandler").isEmpty());
    }
}
