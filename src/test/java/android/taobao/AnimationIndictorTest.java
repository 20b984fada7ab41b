/*
 * Checks with Robolectric that AnimationIndictor makes its bar one tab of the strip wide and
 * places it with a translate animation. The main looper is idled so layout and animation frames
 * run, and xAtEnd reads where the bar finally sits.
 */
package android.taobao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationIndictorTest {

    private static float xAtEnd(View bar) {
        Animation move = bar.getAnimation();
        Transformation t = new Transformation();
        // Sampling 1 ms past the end gives the animation's final transform; index 2 of the matrix
        // values is the x translation.
        move.getTransformation(move.getStartTime() + move.getDuration() + 1, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[2];
    }

    @Test
    public void barIsOneTabWideAtFirstLayoutAndSlidesToTheTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        AnimationIndictor strip = new AnimationIndictor(activity);
        strip.setTabCount(4);
        strip.setIndictorDrawable(new ColorDrawable(0xFFFF5000));
        // A move asked for before the strip is shown is applied when the bar is made.
        strip.animateIndictor(1, false);
        screen.addView(strip, new FrameLayout.LayoutParams(320, 6));
        shadowOf(Looper.getMainLooper()).idle();

        View bar = strip.getChildAt(0);
        // A 320 px strip over 4 tabs gives an 80 px bar, and the bar takes the strip's 6 px
        // height.
        assertEquals(80, bar.getWidth());
        assertEquals(6, bar.getHeight());
        assertEquals(80f, xAtEnd(bar), 0f);

        strip.animateIndictor(3, true);
        assertEquals(200, bar.getAnimation().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Tab 3 at 80 px per tab ends at 240. Idling 300 ms lets the 200 ms animation finish.
        assertEquals(240f, xAtEnd(bar), 0f);
    }
}
