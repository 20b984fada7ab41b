/*
 * Robolectric tests for the settings rows, the edit field they use, the select popup and the
 * cascade view. setUp lays out a ScrollView around a vertical LinearLayout. add appends a row and
 * idles the main looper so a layout pass has run before any size is read. draw renders a view into
 * a bitmap and returns the ShadowCanvas that recorded the calls, and drewText searches that
 * record. This lets the tests check what a row paints without comparing pixels.
 */
package android.taobao.richsettingview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.taobao.richsettingview.adapter.CascadeAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.tao.cart.CartEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings rows as a settings screen builds them: in a scrolling list laid out by the window. */
@RunWith(RobolectricTestRunner.class)
public class RichSettingsViewTest {
    private Activity activity;
    private LinearLayout list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView screen = new ScrollView(activity);
        screen.addView(list);
        activity.setContentView(screen);
    }

    /**
     * Generic so a test gets the row back as its own type.
     */
    private <T extends View> T add(T row) {
        list.addView(row);
        idle();
        return row;
    }

    private static void idle() {
        // Runs pending layout passes and posted runnables on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowCanvas draw(View v) {
        // Bitmap.createBitmap rejects a zero width or height, so only views that have been laid
        // out may be drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return shadowOf(canvas);
    }

    private static boolean drewText(ShadowCanvas c, String text) {
        // Compares whole strings, so text drawn in pieces would not match.
        for (int i = 0; i < c.getTextHistoryCount(); i++) if (text.equals(c.getDrawnTextEvent(i).text)) return true;
        return false;
    }

    @Test
    public void textRowsKeepTheirLinesInsideTheRow() {
        // The display width is the bound that every line's right edge must stay within.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        RichSettingsView[] rows = {
                new RichTextView(activity, RichSettingsView.RICHTEXT, "Name", "Bob"),
                new ItemContentView(activity, 1, "Title", "Content", "¥9"),
                new InvalidItemContentView(activity, 1, "Title", "Content", "¥9", "sold out"),
                new ServiceItemContentView(activity, 1, "Label", "Content", "¥9", "reason", "¥3"),
                new AddressTextView(activity, -1, "Default", "Bob 138", "1 Main St"),
                new ClassicTextView(activity, -1, "Wi-Fi"),
                new TitleTextView(activity, -1, "Section"),
                new VerificationCodeView(activity, 0, "code")};
        // All rows are added before one idle, so they share a single layout pass.
        for (RichSettingsView row : rows) list.addView(row);
        idle();
        for (RichSettingsView row : rows) {
            String name = row.getClass().getSimpleName();
            assertTrue(name, row.getHeight() > 0);
            // Each row is laid out at exactly the height it asks for.
            assertEquals(name, row.getWishedHeight(), row.getHeight());
            for (int i = 0; i < row.getChildCount(); i++) {
                View line = row.getChildAt(i);
                // Gone children have no size, so only shown lines are checked.
                if (line.getVisibility() == View.GONE) continue;
                assertTrue(name + " line " + i, line.getHeight() > 0);
                // The vertical middle must fall inside the row. A line spanning 10 to 30 has
                // middle 20, which passes in any row taller than 20.
                int middle = (line.getTop() + line.getBottom()) / 2;
                assertTrue(name + " line " + i + " middle " + middle, middle > 0 && middle < row.getHeight());
                assertTrue(name + " line " + i, line.getRight() <= screen);
            }
        }
        ServiceItemContentView service = (ServiceItemContentView) rows[3];
        // The price starts exactly where the services title ends, with no gap between them.
        assertEquals(service.getServicesTitleView().getRight(), service.getPriceView().getLeft());

        // The frame: a solid divider along the bottom, a dotted one tiled from split_dot, the error banner.
        RichSettingsView row = rows[0];
        ShadowCanvas c = draw(row);
        // One solid line is drawn, on the row's last pixel row (height minus 1), in 0xFFE5E5E5.
        assertEquals(1, c.getLinePaintHistoryCount());
        assertEquals(row.getHeight() - 1, c.getDrawnLine(0).startY, 0f);
        assertEquals(0xFFE5E5E5, c.getDrawnLine(0).paint.getColor());
        row.setDividerType(RichSettingsView.DOTTED);
        row.showErrInfo("bad input");
        c = draw(row);
        // The dotted divider draws no line; the canvas description shows a bitmap drawn instead,
        // and the error text is painted.
        assertEquals(0, c.getLinePaintHistoryCount());
        assertTrue(c.getDescription().contains("Bitmap"));
        assertTrue(drewText(c, "bad input"));
        row.hideErrInfo();
        assertFalse(drewText(draw(row), "bad input"));

        // The classic row's tip sits at the right; hiding it on the shown row gives its text the whole width.
        ClassicTextView classic = (ClassicTextView) rows[5];
        assertEquals(screen - 8, classic.getRightTipView().getRight());
        // The text takes two thirds of the width less 20, by integer division. On a 320 px screen
        // that is 300 / 3 * 2 = 200.
        assertEquals((screen - 20) / 3 * 2, classic.getTextView().getWidth());
        classic.hideTipRight();
        // hideTipRight changes the layout, so a new pass must run before the width is read.
        idle();
        assertEquals(screen - 20, classic.getTextView().getWidth());
    }

    @Test
    public void checkRowsToggleAndRadioGroupsExcludeEachOther() {
        RichCheckButton check = new RichCheckButton(activity, -1, "Remember me");
        final List<String> heard = new ArrayList<>();
        // The tag records which view the listener was given: the row itself or its box.
        check.setOnCheckedChangedListener((v, checked) -> heard.add((v == check ? "row " : "box ") + checked));
        add(check).performClick();
        assertTrue(check.getCheckBox().isChecked());
        // A click on the row toggles the box and reports once, with the row as the source.
        assertEquals(Arrays.asList("row true"), heard);

        List<RichBoxOrRadioView.CheckItemInfo> sizes = Arrays.asList(
                new RichBoxOrRadioView.CheckItemInfo("S", null, false),
                new RichBoxOrRadioView.CheckItemInfo("M", null, false),
                new RichBoxOrRadioView.CheckItemInfo("L", null, true));
        RichBoxOrRadioView radio = add(new RichBoxOrRadioView(activity, -1, "Size", sizes, RichBoxOrRadioView.RADIO));
        // 40 for the title plus 48 per item: 40 + 3 * 48 = 184.
        assertEquals(40 + 3 * 48, radio.getHeight());
        radio.setOnRichSellectBoxSellectedListener((v, pos, on) -> heard.add(pos + " " + on));
        radio.getCheckItemAtPosition(0).performClick();
        // Cleared after the first pick so that only the switch from S to M is recorded.
        heard.clear();
        radio.getCheckItemAtPosition(1).performClick();
        // The old item is reported off before the new one is reported on, in that order.
        assertEquals(Arrays.asList("0 false", "1 true"), heard);
        assertFalse(radio.getCheckItemAtPosition(0).getCheckBox().isChecked());
        // A disabled item's row does nothing.
        radio.getCheckItemAtPosition(2).performClick();
        assertFalse(radio.getCheckItemAtPosition(2).getCheckBox().isChecked());
        // The earlier pick survives the ignored click.
        assertTrue(radio.getCheckItemAtPosition(1).getCheckBox().isChecked());

        // Several choices: only items of the same group exclude each other.
        List<RichBoxOrRadioView.CheckItemInfo> extras = Arrays.asList(
                new RichBoxOrRadioView.CheckItemInfo("Gift wrap", null, false),
                new RichBoxOrRadioView.CheckItemInfo("Express", "ship", false),
                new RichBoxOrRadioView.CheckItemInfo("Economy", "ship", false));
        RichBoxOrRadioView box = add(new RichBoxOrRadioView(activity, -1, "Extras", extras, RichBoxOrRadioView.BOX));
        // Each item is clicked once. The ungrouped item stays on, while Economy, in the same group
        // as Express, turns Express off.
        for (int i = 0; i < 3; i++) box.getCheckItemAtPosition(i).performClick();
        assertTrue(box.getCheckItemAtPosition(0).getCheckBox().isChecked());
        assertFalse(box.getCheckItemAtPosition(1).getCheckBox().isChecked());
        assertTrue(box.getCheckItemAtPosition(2).getCheckBox().isChecked());
    }

    @Test
    public void editRowTypesThenShowsTheTextAndHidesTheKeyboard() {
        RichEditText row = add(new RichEditText(activity, RichSettingsView.EDITTEXT, "enter name", "Name"));
        final List<String> verified = new ArrayList<>();
        // Records each verification as the text plus the flag passed with it.
        row.setTextValidateVerifyListener((v, text, lost) -> verified.add(text + " " + lost));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        CartEditText edit = row.getEditText();

        // A click on the row focuses the field and raises the soft keyboard.
        row.performClick();
        assertTrue(edit.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Text is typed through an InputConnection, the way a keyboard would send it.
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.commitText("Bob", 1);
        // Enter ends editing: the text moves to the content view, the field is hidden but keeps
        // its space (INVISIBLE), and the keyboard closes.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("Bob", row.getContentText().getText().toString());
        assertEquals(View.VISIBLE, row.getContentText().getVisibility());
        assertEquals(View.INVISIBLE, edit.getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());

        edit.clearFocus();
        // Verification runs once, on losing focus, with the flag true.
        assertEquals(Arrays.asList("Bob true"), verified);
    }

    @Test
    public void cartEditTextReportsTheKeyboardClosingUnlessTextFollows() {
        CartEditText edit = new CartEditText(activity);
        final int[] hidden = {0};
        edit.setOnIMEListener(() -> hidden[0]++);
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.commitText("a", 1);
        ic.finishComposingText();
        // After 100 ms with no further text, the end of composing counts as the keyboard closing,
        // and it is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, hidden[0]);

        ic.finishComposingText();
        // Text arriving right after the end of composing cancels the report, and both characters
        // are kept.
        ic.commitText("b", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, hidden[0]);
        assertEquals("ab", edit.getText().toString());
    }

    @Test
    public void selectRowOpensTheListAndKeepsThePick() {
        RichSelectView row = add(new RichSelectView(activity, RichSettingsView.SELECTVIEW, "City", 1,
                new ArrayList<>(Arrays.asList("Hangzhou", "Beijing", "Shanghai"))));
        // The index given to the constructor picks the shown entry: 1 is Beijing.
        assertEquals("Beijing", row.getContentText().getText().toString());
        assertEquals(1, row.getSelectIndex());
        final List<Integer> picked = new ArrayList<>();
        row.setOnViewSellectedListener((v, i) -> picked.add(i));

        row.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // 48 per option plus 1: 3 * 48 + 1 = 145.
        assertEquals(3 * 48 + 1, popup.getHeight());
        // The popup's list lays out its items only on this idle.
        idle();
        ListView options = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals(3, options.getChildCount());
        ClassicTextView last = (ClassicTextView) options.getChildAt(2);
        assertEquals("Shanghai", last.getTextView().getText().toString());
        // Picking position 2 closes the popup, updates the text and the index, and reports 2
        // exactly once.
        options.performItemClick(last, 2, 0);
        assertFalse(popup.isShowing());
        assertEquals("Shanghai", row.getContentText().getText().toString());
        assertEquals(2, row.getSelectIndex());
        assertEquals(Arrays.asList(2), picked);
    }

    @Test
    public void cascadeShowsTheChosenLevelAndSurvivesANewNotify() {
        final TextView head = new TextView(activity);
        final List<String> kinds = new ArrayList<>(Arrays.asList("Person", "Company"));
        // One public header, two kinds, and one labelled TextView as each level's children.
        CascadeAdapter adapter = new CascadeAdapter(activity) {
            public int getPublicViewCount() { return 1; }
            public View getPublicItemView(int position) { return head; }
            public List<String> getCascadeContentList() { return kinds; }
            public String getListTitle() { return "Kind"; }
            public View[] getChildViewArray(int level) {
                TextView t = new TextView(activity);
                t.setText("level " + level);
                return new View[] {t};
            }
        };
        RichCascadeView cascade = new RichCascadeView(activity);
        final List<Integer> levels = new ArrayList<>();
        cascade.setCascadeSelectedListener((v, level) -> levels.add(level));
        cascade.setAdapter(adapter);
        // The data is announced before the view is added to the window.
        adapter.notifyDatasetChanged();
        add(cascade);
        LinearLayout stack = (LinearLayout) cascade.getChildAt(0);
        // Three children, with the public header first and the per-level container last.
        assertEquals(3, stack.getChildCount());
        assertSame(head, stack.getChildAt(0));
        LinearLayout sub = (LinearLayout) stack.getChildAt(2);

        adapter.getSellectView().setSelectIndex(1);
        adapter.getSellectView().setSelectIndex(0);
        adapter.getSellectView().setSelectIndex(1);
        // Every pick is reported, including a repeated level.
        assertEquals(Arrays.asList(1, 0, 1), levels);
        // Two distinct levels were picked, so two children exist. The repeat of level 1 added
        // none, and only the first child is shown.
        assertEquals(2, sub.getChildCount());
        assertEquals(View.VISIBLE, sub.getChildAt(0).getVisibility());
        assertEquals(View.GONE, sub.getChildAt(1).getVisibility());

        kinds.add("Other");
        adapter.notifyDatasetChanged();
        idle();
        // A second notify leaves the stack at three children rather than adding another set.
        assertEquals(3, stack.getChildCount());
        adapter.getSellectView().setSelectIndex(2);
        // Picking the new level 2 adds a third child.
        assertEquals(3, sub.getChildCount());
        assertEquals(Arrays.asList(1, 0, 1, 2), levels);
    }
}
