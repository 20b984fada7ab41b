/*
 * Tests SlidingView as a floating button that follows the finger and, on release, moves to the
 * nearer side. The static WIDTH and HEIGHT are set to 80x40 before the view is built and are
 * restored after each test, since they are shared. touch() sends events through the screen 50 ms
 * apart. drag() presses 10 px inside the view's top-left corner, checks that the view follows the
 * move at full size, then lets go and waits 400 ms for the snap.
 */
package android.taobao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A floating button on a 320 px wide screen (density 1), dragged by the finger and snapped to a side. */
@RunWith(RobolectricTestRunner.class)
public class SlidingViewTest {
    private FrameLayout screen;
    private long time = SystemClock.uptimeMillis();

    @After
    public void tearDown() {
        // Restores the shared size so other tests see 60x60.
        SlidingView.WIDTH = 60;
        SlidingView.HEIGHT = 60;
    }

    private void touch(int action, int x, int y) {
        time += 50;
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private void drag(SlidingView view, int dx, int dy) {
        // The finger presses 10 px in from the view's top-left corner.
        int x = view.getLeft() + 10, y = view.getTop() + 10;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        // During the move the view's corner stays 10 px behind the finger.
        assertEquals(x + dx - 10, view.getLeft());
        assertEquals(y + dy - 10, view.getTop());
        assertEquals(80, view.getWidth());
        assertEquals(40, view.getHeight());
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void dragMovesTheViewAndReleaseSnapsItToTheNearerSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // Set before the constructor, so the view's realLeft and realTop already fit an 80x40
        // button.
        SlidingView.WIDTH = 80;
        SlidingView.HEIGHT = 40;
        SlidingView view = new SlidingView(activity);
        final int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80, 40);
        // The layout margins place the view at the start position the view computed itself.
        lp.leftMargin = view.realLeft;
        lp.topMargin = view.realTop;
        screen.addView(view, lp);
        shadowOf(Looper.getMainLooper()).idle();
        // It starts on the right side, 16 px in: 320 - 16 - 80 = 224.
        assertEquals(320 - 16 - 80, view.getLeft());

        touch(MotionEvent.ACTION_DOWN, view.getLeft() + 10, view.getTop() + 10);
        touch(MotionEvent.ACTION_UP, view.getLeft() + 10, view.getTop() + 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A press and release without a move counts as one click and is not a scroll.
        assertEquals(1, clicks[0]);
        assertFalse(view.isScrolled());

        int top = view.getTop();
        // From 224 the view is dropped at 124. Its centre, 164, is right of 160, so it goes back
        // to the right side.
        drag(view, -100, -100);
        assertTrue(view.isScrolled());
        // A drag does not click.
        assertEquals(1, clicks[0]);
        assertEquals(224, view.getLeft());
        assertEquals(top - 100, view.getTop());
        assertEquals(80, view.getWidth());
        assertEquals(40, view.getHeight());

        // From 224 the view is dropped at 74. Its centre, 114, is left of 160, so it snaps to the
        // left side at 16.
        drag(view, -150, 0);
        assertEquals(16, view.getLeft());
        assertEquals(top - 100, view.getTop());
    }
}
