/*
 * Robolectric tests of DualSeekBar, a two-thumb range bar whose thumbs snap to labelled nodes.
 * setUp lays out a 400 px bar with five nodes 100 px apart. The tests set the range with setPrice,
 * drag thumbs with synthetic touches followed by a draw, and read the node labels back with
 * getProgressString. One test records clipRect calls to see which part of the bar is drawn as
 * selected.
 */
package com.taobao.tao.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DualSeekBarTest {
    private DualSeekBar bar;
    /**
     * Kept as a field so that its bounds can be read after drawing.
     */
    private final GradientDrawable barDrawable = box(10, 8);

    private static GradientDrawable box(int w, int h) {
        GradientDrawable d = new GradientDrawable();
        // The intrinsic size set here is what the bar uses for its drawables.
        d.setSize(w, h);
        return d;
    }

    /** 400 px wide, 100 px down the window, 20 px thumbs, nodes 0 / 50 / 100 / 200 / ∞ every 100 px (progress gap 25). */
    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new DualSeekBar(a);
        bar.setThumb(box(20, 20));
        bar.setBar(barDrawable);
        bar.setNode(box(6, 6));
        bar.setTextColor(Color.BLACK);
        bar.setTextArray(new String[]{"0", "50", "100", "200", "∞"});
        FrameLayout root = new FrameLayout(a);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Places the bar 100 px down the window.
        lp.topMargin = 100;
        root.addView(bar, lp);
        a.setContentView(root);
        ShadowLooper.idleMainLooper();
    }

    /** A finger drag, then the frame the invalidate asks for. */
    private void drag(int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        // Touches 5 px above the bar's bottom edge.
        int y = bar.getHeight() - 5;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
        // Draws into a bitmap so that the frame the drag's invalidate asks for actually runs.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void selectedRangeOfTheBarIsDrawnPressed() {
        bar.setPrice("50", "100");
        final List<Rect> clips = new ArrayList<>();
        // Records each clip rectangle that the draw asks for.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipRect(Rect r) {
                clips.add(new Rect(r));
                return super.clipRect(r);
            }
        });
        Rect b = barDrawable.getBounds();
        // Exactly one clip, from x 100 (node 50) to x 200 (node 100), the stretch between the two
        // thumbs.
        assertEquals(List.of(new Rect(100, b.top, 200, b.bottom)), clips);

        // a max too small for the nodes still draws
        bar.setMax(3);
        drag(0, 0);
        bar.setMax(0);
        drag(0, 0);
    }

    private String range() {
        // Returns the labels of the two nodes, for example "100-200".
        String[] r = bar.getProgressString();
        return r[0] + "-" + r[1];
    }

    @Test
    public void thumbDragSnapsToNode() {
        bar.setPrice("60", "150");
        // 60 goes up to node 100, and 150 up to node 200.
        assertEquals("100-200", range());
        // x 90 is 90 px past node 0, beyond half of the 100 px gap, so the thumb snaps to node 50.
        drag(200, 90);
        assertEquals("50-200", range());
        // x 390 snaps to the last node, ∞, at x 400.
        drag(300, 390);
        assertEquals("50-∞", range());
    }

    @Test
    public void adjustProgressAndPushApart() {
        // setPrice: first node >= the value, anything larger takes the last; equal nodes are widened by one gap
        bar.setPrice("300", "300");
        // 300 is above every numeric node, so both ends take ∞, and the lower one is pushed down a
        // gap to 200.
        assertEquals("200-∞", range());
        bar.setPrice("0", "0");
        // Both ends at 0 push the upper one up a gap to 50.
        assertEquals("0-50", range());
        bar.setPrice("abc", "");
        // Values that can't be parsed leave the range as it was.
        assertEquals("0-50", range());

        // below half a gap rounds down, from half up
        bar.setPrice("0", "200");
        // x 143 is 43 px past node 50 at x 100, under half a gap, so the thumb rounds down to 50.
        drag(0, 143);
        assertEquals("50-200", range());
        // x 150 is exactly half a gap past node 50, which rounds up to 100.
        drag(100, 150);
        assertEquals("100-200", range());
        // a thumb can't be dragged within two thumb radii of the other
        drag(200, 290);
        assertEquals("100-200", range());

        // a thumb that snaps onto the other's node is pushed a gap away from it
        bar.setPrice("0", "200");
        // x 180 is 80 px past node 50, so the upper thumb rounds up to node 100.
        drag(300, 180);
        assertEquals("0-100", range());
        // x 152 would snap to node 100, the upper thumb's node, so the lower thumb is pushed down
        // a gap to 50.
        drag(0, 152);
        assertEquals("50-100", range());
    }
}
