/*
 * Drives the app's start the way a user launch does. It resolves the manifest's single launcher
 * activity, builds it, then follows the first activity that one starts and builds that one too.
 * Each screen's visible texts and images are printed by walking its decor view. The final screen
 * must be the home activity, with five navigation tabs of which only the first is selected. The
 * Activity overload of print adds a header and reports an empty screen when the view walk counts
 * nothing.
 */
package com.taobao.tao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tao.homepage.MainActivity3;
import com.taobao.tao.navigation.NavigationBarView;
import com.taobao.taobaocompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The app's start as a user starts it: the launcher entry of the manifest, on to the home tab. Prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherReachesHomeTab() throws Exception {
        // The application class is printed because the test environment builds whatever class the
        // manifest declares, so the log shows which one ran.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Limiting the launcher query to the app's own package keeps other apps' entries out, and
        // exactly one match is required so the launcher is unambiguous.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        // The intent is given an explicit component so the built activity receives the same intent
        // a real launch would deliver to it.
        launch.setClassName(app, found.get(0).activityInfo.name);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        print(welcome);

        // getNextStartedActivity takes the first intent the welcome screen passed to startActivity
        // during setup; null means it started nothing, and the test fails.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        System.out.println("Welcome opens " + next.getData() + " -> " + next.getComponent().getClassName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(cls, next).setup().get();
        // Idling runs the messages the home activity posted during setup, so the printed screen
        // and the tab states include those posted steps.
        ShadowLooper.idleMainLooper();
        print(home);

        assertTrue(home instanceof MainActivity3);
        NavigationBarView bar = (NavigationBarView) home.findViewById(R.id.navigation_bar_view);
        assertNotNull(bar);
        LinearLayout tabs = (LinearLayout) bar.findViewById(R.id.ll_navigation_tab_layout);
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Only tab 0 may be selected; the message carries the index so a failure names the
            // wrong tab.
            assertEquals("tab " + i, i == 0, tabs.getChildAt(i).isSelected());
        }
        System.out.println("selected tab: 0, " + ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_title)).getText());
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : "") + " shows:");
        // A count of zero means no visible text or image exists anywhere under the decor view.
        if (print(a.getWindow().getDecorView(), false) == 0) {
            System.out.println("    (nothing)");
        }
    }

    /** Prints the text of every visible TextView and each visible image; "*" marks what lies in a selected view. */
    private static int print(View v, boolean selected) {
        // A view that is not VISIBLE ends the walk for its whole subtree, because children of a
        // hidden parent are not shown either.
        if (v.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // The flag is OR-ed down the tree, so once an ancestor is selected every descendant is
        // marked; a selected tab marks both its image and its title with "*".
        selected |= v.isSelected();
        String shown = null;
        // A TextView with empty text and an ImageView without a drawable count as showing nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            shown = ((TextView) v).getText().toString();
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            shown = "[image]";
        }
        if (shown != null) {
            System.out.println((selected ? "  * " : "    ") + shown);
        }
        // The result is the number of lines printed for this subtree: 1 for this view if shown,
        // plus each child's count, so a tab with an icon and a title returns 2.
        int n = shown == null ? 0 : 1;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                n += print(g.getChildAt(i), selected);
            }
        }
        return n;
    }
}
