/*
 * Drives DownOrUpRefreshScrollView with synthetic touch events in Robolectric and watches its
 * header and footer. The view hides these behind a negative padding equal to their height. A drag
 * is split into ten MOVE events and released by a separate UP, so a test can read the padding and
 * tip text mid-pull. settle advances looper time so the spring-back animations finish, and calls
 * counts each listener method.
 */
package android.taobao.richview;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownOrUpRefreshScrollViewTest {
    private DownOrUpRefreshScrollView sv;
    private final int[] calls = new int[2];

    /** As a layout gives it: one content child, moved by onFinishInflate; then both pulls enabled and a listener. */
    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        sv = new DownOrUpRefreshScrollView(a);
        View content = new View(a);
        content.setMinimumHeight(1000);
        sv.addView(content);
        // Called by hand because the view is built in code, not inflated.
        sv.onFinishInflate();
        sv.enablePullDownRefresh(0, 0);
        sv.enablePullUpRefresh(0, 0);
        sv.setonRefreshListener(new OnRefreshListener() {
            public void onPullDownRefresh() { calls[0]++; }
            public void onPullUpRefresh() { calls[1]++; }
        });
        a.setContentView(sv);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Ten evenly spaced moves, 10 ms apart: from 100 to 300 the finger steps 20 px at a time.
     */
    private void drag(int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            sv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
    }

    private void release() {
        long t = SystemClock.uptimeMillis();
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    private static TextView tip(View part) {
        // The tip is the first child of the row's second child, where the row is the first child
        // of the part's second child.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) part).getChildAt(1)).getChildAt(0);
        return (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pullDownPastHeaderRefreshesAndCompleteHidesIt() {
        ViewGroup inner = (ViewGroup) sv.getChildAt(0);
        View head = inner.getChildAt(0);
        // The header starts hidden by a top padding of -h.
        int h = -head.getPaddingTop();
        assertTrue(h > 0);
        // the tip sits 30 dp right of the arrow slot
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) head).getChildAt(1)).getChildAt(0);
        float dp = head.getResources().getDisplayMetrics().density;
        assertEquals(row.getChildAt(0).getRight() + (int) (30 * dp), row.getChildAt(1).getLeft());

        // Padding follows half the drag: (2h + 20) / 2 - h = 10. That is past 0, so the tip asks
        // for release.
        drag(100, 100 + 2 * h + 20);
        assertEquals(10, head.getPaddingTop());
        assertEquals("松开刷新", tip(head).getText().toString());
        release();
        // Releasing past 0 calls the pull-down listener once and shows the refreshing text.
        assertEquals(1, calls[0]);
        assertEquals("正在刷新...", tip(head).getText().toString());
        settle();
        // While refreshing, the header springs back to padding 0, fully shown.
        assertEquals(0, head.getPaddingTop());

        sv.onRefreshComplete();
        assertEquals("下拉刷新", tip(head).getText().toString());
        settle();
        // onRefreshComplete restores the first tip and hides the header again.
        assertEquals(-h, head.getPaddingTop());
        assertEquals(0, calls[1]);
    }

    @Test
    public void shortPullSpringsBackAndPullUpAtBottomLoadsMore() {
        ViewGroup inner = (ViewGroup) sv.getChildAt(0);
        View head = inner.getChildAt(0);
        View foot = inner.getChildAt(2);
        int h = -head.getPaddingTop();
        drag(100, 100 + h);
        // A drag of h moves the padding by half of it, to -h + h / 2, about -h / 2; the delta of 1
        // allows for rounding.
        assertEquals(-h / 2, head.getPaddingTop(), 1);
        assertEquals("下拉刷新", tip(head).getText().toString());
        release();
        settle();
        assertEquals(-h, head.getPaddingTop());
        assertEquals(0, calls[0]);

        // not at the bottom: an upward drag scrolls, the footer stays hidden
        drag(300, 250);
        release();
        assertEquals(-h, foot.getPaddingBottom());
        // Scrolling to the bottom puts the footer within reach of an upward pull.
        sv.scrollTo(0, inner.getHeight() - sv.getHeight());
        drag(400, 400 - 2 * h - 20);
        assertEquals("松开刷新", tip(foot).getText().toString());
        release();
        assertEquals(1, calls[1]);
        settle();
        // As with the header, the footer stays fully shown until onRefreshComplete.
        assertEquals(0, foot.getPaddingBottom());
        sv.onRefreshComplete();
        settle();
        assertEquals(-h, foot.getPaddingBottom());
        assertEquals(0, calls[0]);
    }
}
