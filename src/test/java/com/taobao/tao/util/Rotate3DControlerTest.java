/*
 * Checks that Rotate3DControler flips a container between two child views by swapping their
 * visibility. Each flip ends after an animation that the test lets finish by moving the main
 * looper's clock ahead two seconds. Face counts hidden-to-visible changes, so the number of flips
 * in a repeated rotation can be checked.
 */
package com.taobao.tao.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Rotate3DControlerTest {
    /** Counts the times it is shown. */
    static class Face extends View {
        int shown;

        Face(Activity a) {
            super(a);
        }

        @Override
        public void setVisibility(int visibility) {
            // Only a change from not visible to visible counts, so setting VISIBLE on a face that
            // is already shown adds nothing.
            if (visibility == VISIBLE && getVisibility() != VISIBLE) {
                shown++;
            }
            super.setVisibility(visibility);
        }
    }

    @Test
    public void flipsBetweenFaces() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        Face front = new Face(a), back = new Face(a);
        // back starts GONE, so only the front face is shown before the first flip.
        back.setVisibility(View.GONE);
        box.addView(front, 100, 100);
        box.addView(back, 100, 100);
        a.setContentView(box);
        // The layout pass runs before the controller is built, so both faces already have their
        // 100 px size.
        ShadowLooper.idleMainLooper();
        Rotate3DControler flip = new Rotate3DControler(box, front, back);

        flip.rotateToBack();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        flip.rotateToFront();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        // as the tab icon does it: back, front, back, front, back
        back.shown = front.shown = 0;
        // A repeat count of 2 turns one rotateToBack into 1 + 2 * 2 = 5 flips, which ends on back:
        // back is shown 3 times, front 2.
        flip.setRotateRepeatCount(2);
        flip.rotateToBack();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(3, back.shown);
        assertEquals(2, front.shown);
        assertEquals(View.VISIBLE, back.getVisibility());
    }
}
