/*
 * Draws a 12x20 TriangleView into a bitmap canvas and reads the legacy shadow canvas's path
 * history. It checks that exactly one path is drawn with the set colour, and that the path starts
 * at the middle of the left edge and runs to both right corners. It then checks that changing the
 * colour on a shown view marks it for redraw.
 */
package android.taobao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath.Point;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriangleViewTest {

    @Test
    public void drawsALeftPointingTriangleInItsColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        TriangleView arrow = new TriangleView(activity);
        arrow.setTriangleColor(0xFFFF5000);
        screen.addView(arrow, new FrameLayout.LayoutParams(12, 20));
        // Idling lays the view out at 12x20 before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        Canvas canvas = new Canvas(Bitmap.createBitmap(12, 20, Bitmap.Config.ARGB_8888));
        arrow.draw(canvas);
        ShadowLegacyCanvas c = Shadow.extract(canvas);
        assertEquals(1, c.getPathPaintHistoryCount());
        assertEquals(0xFFFF5000, c.getDrawnPathPaint(0).getColor());
        List<Point> points = ((ShadowLegacyPath) Shadow.extract(c.getDrawnPath(0))).getPoints();
        // The tip is at (0, 20 / 2 = 10) and the base lies along the right edge, x = 12; only the
        // first three points are compared.
        assertEquals(List.of(new Point(0, 10, Point.Type.MOVE_TO), new Point(12, 0, Point.Type.LINE_TO),
                new Point(12, 20, Point.Type.LINE_TO)), points.subList(0, 3));

        // A new colour on the shown triangle asks for a redraw.
        arrow.setTriangleColor(0xFF00FF00);
        assertTrue(arrow.isDirty());
    }
}
