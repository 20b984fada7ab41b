/*
 * Runs the same checks on both loading-view classes, one after the other, in a 200x200 frame. The
 * spinner must be the first child and the view's tag, centred in the frame, and turning forever.
 * Its animation is sampled at a start time and 200 ms later, and two points are mapped through the
 * resulting matrix.
 */
package android.taobao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Both names of the loading view: android.taobao.view.WaitView and com.taobao.tao.util.WaitView. */
@RunWith(RobolectricTestRunner.class)
public class WaitViewTest {

    @Test
    public void spinnerSitsInTheMiddleAndTurnsAboutItsCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        ViewGroup[] views = {new WaitView(activity), new com.taobao.tao.util.WaitView(activity)};
        for (ViewGroup wait : views) {
            screen.addView(wait, new FrameLayout.LayoutParams(200, 200));
            shadowOf(Looper.getMainLooper()).idle();
            // The spinner is kept as the view's tag.
            View spinner = (View) wait.getTag();
            assertSame(wait.getChildAt(0), spinner);
            assertTrue(spinner.getWidth() > 0);
            // The midpoint of left and right is 100, half of 200; the next line checks the same
            // vertically.
            assertEquals(100, (spinner.getLeft() + spinner.getRight()) / 2);
            assertEquals(100, (spinner.getTop() + spinner.getBottom()) / 2);

            Animation turn = spinner.getAnimation();
            assertEquals(Animation.INFINITE, turn.getRepeatCount());
            Transformation t = new Transformation();
            long frame = AnimationUtils.currentAnimationTimeMillis();
            // The first call starts the animation at frame, so the second call measures exactly
            // 200 ms of turning.
            turn.getTransformation(frame, t);
            turn.getTransformation(frame + 200, t);
            float[] centre = {spinner.getWidth() / 2f, spinner.getHeight() / 2f};
            float[] corner = {0, 0};
            t.getMatrix().mapPoints(centre);
            t.getMatrix().mapPoints(corner);
            // A quarter turn in 200 ms keeps the centre and moves the corner to the other side.
            assertEquals(spinner.getWidth() / 2f, centre[0], 0.01f);
            assertEquals(spinner.getHeight() / 2f, centre[1], 0.01f);
            assertEquals(spinner.getWidth(), corner[0], 0.01f);
            assertEquals(0f, corner[1], 0.01f);
            // Removed so the next view is laid out alone in the frame.
            screen.removeView(wait);
        }
    }
}
