/*
 * Tests TabBarView through real layout, touch and drawing under Robolectric. show() puts a fresh
 * strip of fixed 60x40 tabs into a 320x40 frame and runs the looper so the tabs are laid out.
 * touch() and slowDrag() send timed touch events, and frames() advances the clock and redraws so
 * scrolls can run and settle. show() must come first in each test, because touch and frames use
 * the bar it sets and the clock it resets.
 */
package android.taobao.tabbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A tab strip of 60 px tabs in a 320 px wide screen: 5 columns, one slot every 64 px. */
@RunWith(RobolectricTestRunner.class)
public class TabBarViewTest {
    private Activity activity;
    private FrameLayout screen;
    private TabBarView bar;
    /**
     * Positions passed to the item click listener, in order; a tap on no tab adds -1.
     */
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Event clock: show() sets it to the current uptime and each touch adds 100 ms, so a 10 px
     * step per event is a slow 100 px/s drag.
     */
    private long time;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /**
     * Each call replaces bar. The adapter builds a new TextView for every position and ignores
     * convertView.
     */
    private TabBarView show(final int count) {
        bar = new TabBarView(activity);
        bar.setAdapter(new BaseAdapter() {
            public int getCount() { return count; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tab = new TextView(activity);
                tab.setText("Tab " + position);
                tab.setLayoutParams(new LinearLayout.LayoutParams(60, 40));
                return tab;
            }
        });
        bar.setVelocityControl(true);
        bar.setOnItemClickListener((parent, view, position, id) -> clicks.add(position));
        screen.addView(bar, new FrameLayout.LayoutParams(320, 40));
        // Idling the main looper runs the pending layout, so children exist and have positions
        // before the first assert.
        shadowOf(Looper.getMainLooper()).idle();
        time = SystemClock.uptimeMillis();
        return bar;
    }

    private void touch(int action, float x) {
        time += 100;
        // y = 20 is the vertical middle of the 40 px strip.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 20, 0));
        // One frame after every event lets a scroll the event started take its first step.
        frames(1);
    }

    /** What the screen's frames do: advance the clock and draw, which runs the strip's computeScroll. */
    private void frames(int n) {
        // One screen-sized bitmap is reused for every frame, since only the drawing calls matter
        // and not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /**
     * Ten equal steps, then 60 frames (about 960 ms) for the release's snap to end.
     */
    private void slowDrag(float from, float to) {
        touch(MotionEvent.ACTION_DOWN, from);
        // For 250 to 150 the moves land at 240, 230, ..., 150.
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        touch(MotionEvent.ACTION_UP, to);
        frames(60);
    }

    @Test
    public void tapSelectsATabAndADragOrACallScrolls() {
        show(8);
        assertEquals(8, bar.getChildCount());
        // A 64 px slot holds a 60 px tab with 2 px on each side, so the second tab starts at 64 +
        // 2 = 66.
        assertEquals(2, bar.getChildAt(0).getLeft());
        assertEquals(66, bar.getChildAt(1).getLeft());
        // Before any tap the first tab shows as selected.
        assertTrue(bar.getChildAt(0).isSelected());

        // With no scroll, x = 140 falls in the third slot (128 to 192), so the click reports
        // position 2.
        touch(MotionEvent.ACTION_DOWN, 140);
        touch(MotionEvent.ACTION_UP, 140);
        assertEquals(List.of(2), clicks);
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        assertSame(bar.getChildAt(2), bar.getSelectedView());
        // A data change lays the tabs out anew; the selection keeps its look.
        bar.getAdapter().notifyDataSetChanged();
        frames(1);
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        // 100 px to the left, slowly: no tap; 100 is past half a slot, so it snaps on to 128.
        slowDrag(250, 150);
        // A drag is not a tap, so no click is added.
        assertEquals(List.of(2), clicks);
        assertEquals(128, bar.getScrollX());
        // Far to the right stops at the start again.
        slowDrag(20, 300);
        assertEquals(0, bar.getScrollX());
        // Far to the left stops when the last tab reaches the right edge: 8 * 64 - 320.
        slowDrag(300, 0);
        slowDrag(300, 0);
        assertEquals(192, bar.getScrollX());
        assertEquals(List.of(2), clicks);

        // A call scrolls the shown strip to a tab: smoothly, over 2 s, or at once.
        bar.setSelection(2);
        // 30 frames are about 480 ms of the 2 s scroll, so the strip has left 0 but not yet
        // reached 128.
        frames(30);
        assertTrue(bar.getScrollX() > 0 && bar.getScrollX() < 128);
        // 160 frames in total are about 2560 ms, past the end of the animation.
        frames(130);
        assertEquals(128, bar.getScrollX());
        // A later layout goes back to the tab at once, not through the animation again.
        bar.getAdapter().notifyDataSetChanged();
        frames(1);
        assertEquals(128, bar.getScrollX());
        bar.scroolToIndex(1);
        frames(1);
        // Index 1 is one slot, 64 px, and is reached within a single frame.
        assertEquals(64, bar.getScrollX());
    }

    @Test
    public void shortStripStaysPutAndTheAdapterCanBeDropped() {
        // No tabs means no children.
        assertEquals("no tabs yet", 0, show(0).getChildCount());
        show(3);
        // Three tabs fill only 192 of the 320 px, so there is no room to scroll.
        slowDrag(250, 50);
        assertEquals(0, bar.getScrollX());
        assertTrue(clicks.isEmpty());
        // Right of the last tab is a gap.
        touch(MotionEvent.ACTION_DOWN, 250);
        touch(MotionEvent.ACTION_UP, 250);
        assertEquals(List.of(-1), clicks);

        bar.setAdapter(null);
        assertNull(bar.getAdapter());
        // With no adapter the strip does not take touches.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 20, 0)));
    }
}
