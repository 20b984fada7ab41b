/*
 * Binds RankImageViewV2 inside a laid-out row and records every bitmap its draw passes to
 * Canvas.drawBitmap, together with the target rectangle. The tests use this to check which rank
 * icon is drawn and how many times. setRankType turns a rate sum, or a rate type and a count, into
 * an icon and a count. enableRankDraw and disableRankDraw decide whether anything is drawn, and
 * the view sizes itself from the row width and its padding.
 */
package com.taobao.tao.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.taobao.tao.util.RankImageViewV2.USER_TYPE;
import com.taobao.taobaocompat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankImageViewV2Test {
    private Activity a;
    private RankImageViewV2 view;
    /**
     * icons and places are filled in step, so index i of both lists comes from the same drawBitmap
     * call.
     */
    private final List<Bitmap> icons = new ArrayList<>();
    private final List<Rect> places = new ArrayList<>();

    /** Laid out 300 px wide in a row, as setRankType needs. */
    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RankImageViewV2(a);
        LinearLayout row = new LinearLayout(a);
        row.addView(view, new LinearLayout.LayoutParams(300, 40));
        a.setContentView(row);
        // Idling the main looper runs the layout pass, so the view already has its 300 px width
        // before any test binds it.
        ShadowLooper.idleMainLooper();
    }

    private void draw() {
        icons.clear();
        places.clear();
        // A Canvas subclass over a throwaway bitmap catches drawBitmap. Only the overload taking
        // source and target Rects is recorded, so bitmaps drawn through other overloads are not
        // counted.
        view.draw(new Canvas(Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
                icons.add(b);
                places.add(new Rect(dst));
                super.drawBitmap(b, src, dst, p);
            }
        });
    }

    /** Draws the view and checks it shows count icons of drawable id (count 0: none). */
    private void assertIcons(String what, int id, int count) {
        draw();
        // With count 0 the loop below checks nothing, so the drawable id only matters when icons
        // are drawn.
        assertEquals(what, count, icons.size());
        Bitmap expected = ((BitmapDrawable) a.getResources().getDrawable(id)).getBitmap();
        for (Bitmap b : icons) {
            // sameAs compares pixels, so the check holds even if the view holds its own decoded
            // copy of the drawable.
            assertTrue(what, b.sameAs(expected));
        }
    }

    @Test
    public void rateSumShowsRankIcons() {
        view.setPadding(5);
        view.setRankType(USER_TYPE.BUYER, 13);
        view.enableRankDraw();
        ShadowLooper.idleMainLooper();
        // five slots share 300 px less four paddings: three take 3 * 56 + 2 * 5
        assertEquals(178, view.getWidth());
        // The height is the 16 dp icon height converted with the screen density.
        assertEquals((int) (16 * Constants.screen_density), view.getHeight());
        assertIcons("13", R.drawable.b_rate_cap, 3);
        // Icons sit one after another, spaced by the padding: the first covers 0 to 16, and the
        // second starts at 16 + 5 = 21.
        assertEquals(new Rect(21, 0, 37, 16), places.get(1));
    }

    @Test
    public void bindingAgainOrBeforeLayoutKeepsTheRowWidth() {
        // A second view in the same row is bound and then laid out, to check that binding before
        // layout gives the same width.
        RankImageViewV2 fresh = new RankImageViewV2(a);
        ((LinearLayout) view.getParent()).addView(fresh, new LinearLayout.LayoutParams(300, 40));
        fresh.setPadding(5);
        fresh.setRankType(USER_TYPE.BUYER, 13);
        ShadowLooper.idleMainLooper();
        // Three icons again give 3 * 56 + 2 * 5 = 178 px.
        assertEquals(178, fresh.getWidth());
        fresh.setRankType(USER_TYPE.BUYER, 4, 5);
        ShadowLooper.idleMainLooper();
        // Rebinding with count 5 fills all five slots: 5 * 56 + 4 * 5 = 300 px.
        assertEquals(300, fresh.getWidth());
    }

    @Test
    public void bandsOfFivePickIconAndCount() {
        view.enableRankDraw();
        // Each row gives the type, the rate sum, the expected drawable and the expected count.
        // Sums fall into bands of five, and the count is the position within the band. For
        // example, 13 is in the third band at position 3, so three cap icons are drawn. Sums past
        // the last band stay at five crowns, as 21 and 99 show, and 0 draws nothing.
        Object[][] cases = {
                {USER_TYPE.BUYER, 1, R.drawable.b_rate_red, 1}, {USER_TYPE.BUYER, 5, R.drawable.b_rate_red, 5},
                {USER_TYPE.BUYER, 6, R.drawable.b_rate_yellow, 1}, {USER_TYPE.BUYER, 10, R.drawable.b_rate_yellow, 5},
                {USER_TYPE.BUYER, 11, R.drawable.b_rate_cap, 1}, {USER_TYPE.BUYER, 16, R.drawable.b_rate_crown, 1},
                {USER_TYPE.BUYER, 20, R.drawable.b_rate_crown, 5}, {USER_TYPE.BUYER, 21, R.drawable.b_rate_crown, 5},
                {USER_TYPE.BUYER, 0, R.drawable.b_rate_red, 0},
                {USER_TYPE.SELLER, 3, R.drawable.s_rate_red, 3}, {USER_TYPE.SELLER, 7, R.drawable.s_rate_blue, 2},
                {USER_TYPE.SELLER, 15, R.drawable.s_rate_cap, 5}, {USER_TYPE.SELLER, 99, R.drawable.s_rate_crown, 5},
        };
        for (Object[] c : cases) {
            view.setRankType((USER_TYPE) c[0], (Integer) c[1]);
            assertIcons(c[0] + " " + c[1], (Integer) c[2], (Integer) c[3]);
        }
        // rate type and count given apart
        view.setRankType(USER_TYPE.SELLER, 2, 4);
        assertIcons("type 2", R.drawable.s_rate_blue, 4);
        view.setRankType(USER_TYPE.BUYER, 7, 4);
        // Buyer rate type 7 draws no icon at all.
        assertIcons("type 7", R.drawable.b_rate_red, 0);
        view.disableRankDraw();
        // Once drawing is disabled, even a valid sum draws nothing.
        view.setRankType(USER_TYPE.BUYER, 3);
        assertIcons("disabled", R.drawable.b_rate_red, 0);
    }
}
