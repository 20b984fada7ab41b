/*
 * Tests how SimpleTextView breaks, ellipsizes and places text. MonoPaint gives every character a
 * width of 1 px, so each position can be worked out by hand. inflate() builds the view from
 * attributes the way a layout would, and swaps in that paint before onFinishInflate and before the
 * view is added. drawn() renders onto a bitmap and reads the shadow canvas's text history as
 * "text@x,y".
 */
package android.taobao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.taobao.taobaocompat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleTextViewTest {

    /** A font of fixed metrics (the test JVM draws no real glyphs): 1 px a character, ascent 8, descent 2, ink 10 high. */
    static class MonoPaint extends TextPaint {
        /**
         * One character per pixel: a maxWidth of 7 fits 7 characters.
         */
        @Override public int breakText(String text, boolean forwards, float maxWidth, float[] measured) {
            return Math.min(text.length(), (int) maxWidth);
        }
        @Override public float measureText(String text) { return text.length(); }
        /**
         * The ink rises 10 px above the baseline and is as wide as the character count.
         */
        @Override public void getTextBounds(String text, int start, int end, Rect bounds) { bounds.set(0, -10, end - start, 0); }
        @Override public float ascent() { return -8; }
        @Override public float descent() { return 2; }
    }

    private Activity activity;
    private FrameLayout screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /** Made as the layout inflater makes it from a layout's attributes. */
    private SimpleTextView inflate(String text, String lines, int width, int height) {
        SimpleTextView view = new SimpleTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, text)
                .addAttribute(R.attr.bold, "true")
                .addAttribute(R.attr.linesNum, lines).build());
        // The paint is set before onFinishInflate and attachment, so every later measure and draw
        // uses these metrics.
        view.mTextPaint = new MonoPaint();
        // Called by hand, since no layout inflater is involved here.
        view.onFinishInflate();
        screen.addView(view, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static List<String> drawn(SimpleTextView view) {
        // Bitmap.createBitmap rejects a width or height of 0, so each side is at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas c = shadowOf(canvas);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = c.getDrawnTextEvent(i);
            // Empty draws are dropped; x and y are cut to int.
            if (!e.text.isEmpty()) out.add(e.text + "@" + (int) e.x + "," + (int) e.y);
        }
        return out;
    }

    @Test
    public void laidOutTextBreaksIntoItsLinesWithAnEllipsis() {
        // 26 characters in a 10 px view limited to two lines.
        SimpleTextView view = inflate("abcdefghijklmnopqrstuvwxyz", "2", 10, 100);
        assertEquals("abcdefghijklmnopqrstuvwxyz", view.getSimpleText());
        // The last line leaves room for "...": 10 - 3 = 7 characters, then the dots right after them.
        assertEquals(List.of("abcdefghij@0,8", "klmnopq@0,18", "...@7,18"), drawn(view));

        // 13 characters fit in two lines of 10 and 3, so no dots are drawn.
        view.setSimpleText("0123456789ABC");
        assertEquals(List.of("0123456789@0,8", "ABC@0,18"), drawn(view));
        // Null text draws nothing.
        view.setSimpleText(null);
        assertEquals(List.of(), drawn(view));
    }

    @Test
    public void lineRules() {
        // Text that fills the narrowed last line exactly needs no ellipsis; padding narrows the lines.
        SimpleTextView exact = inflate("abcdefghijklmnopq", "2", 10, 100);
        // 17 characters split as 10 plus 7, which fills the narrowed second line exactly.
        assertEquals(List.of("abcdefghij@0,8", "klmnopq@0,18"), drawn(exact));
        // 14 px minus 2 px of padding on each side leaves 10 px lines. The top padding of 1 moves
        // the first baseline to 9, and the left padding moves x to 2.
        SimpleTextView padded = inflate("abcdefghijkl", "3", 14, 100);
        padded.setPadding(2, 1, 2, 0);
        // Idling runs the layout the new padding asked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("abcdefghij@2,9", "kl@2,19"), drawn(padded));
        // Lines stop at the view's bottom.
        assertEquals(List.of("abcdefghij@0,8"), drawn(inflate("abcdefghijklmnopqrstuvwxyz", "5", 10, 15)));

        // One line: wraps to the ink size and is placed by the gravity.
        SimpleTextView one = inflate("Hello", "1", FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Five characters measure 5 px but the view takes 6; the height is the 10 px ink.
        assertEquals(6, one.getWidth());
        assertEquals(10, one.getHeight());
        one.setSimpleText("Hello, world");
        shadowOf(Looper.getMainLooper()).idle();
        // A new text is measured again: 12 characters give 13 px.
        assertEquals(13, one.getWidth());
        SimpleTextView wide = inflate("Hello", "1", 100, 30);
        // In a 30 px high view the 10 px ink is centred from 10 to 20, and its baseline sits at
        // its bottom, y = 20.
        assertEquals(List.of("Hello@0,20"), drawn(wide));
        wide.setGravity(Gravity.CENTER_HORIZONTAL);
        // (100 - 6) / 2 = 47.
        assertEquals(List.of("Hello@47,20"), drawn(wide));
        wide.setGravity(Gravity.RIGHT);
        // 100 - 6 = 94.
        assertEquals(List.of("Hello@94,20"), drawn(wide));
    }
}
