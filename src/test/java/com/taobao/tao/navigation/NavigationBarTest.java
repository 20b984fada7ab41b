/*
 * Robolectric tests of the bottom navigation bar that MainActivity3 shows. They cover the five-tab
 * row, tab taps that start a URL or notify the current-tab listener, the overlay shown over the
 * bar while switching, badge counts broadcast to every live bar, Navigation's static tab lookups,
 * and the 11.11 look. The static overlay field of NavigationBarActivityWrapper is read and cleared
 * by reflection, and all badge counts are zeroed after each test, because both outlive a single
 * activity.
 */
package com.taobao.tao.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tao.BaseActivity;
import com.taobao.tao.homepage.MainActivity3;
import com.taobao.tao.homepage.preference.AppPreference;
import com.taobao.tao.navigation.NavigationBarView.NavigationBarIconIndex;
import com.taobao.taobaocompat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {
    /** The overlay is kept for the process; the one a former test's application added is dropped. */
    @Before
    public void setUp() throws Exception {
        // The null receiver is accepted because the field is static.
        overlayField().set(null, null);
    }

    @After
    public void tearDown() {
        // Zeroes tabs 0 to 4, so that a count such as the cart's 150 does not carry into the next
        // test.
        for (int i = 0; i < 5; i++) {
            Navigation.updateMessageCount(i, 0);
        }
    }

    private static LinearLayout row(MainActivity3 a) {
        return (LinearLayout) a.findViewById(R.id.ll_navigation_tab_layout);
    }

    private static Field overlayField() throws Exception {
        // The overlay is private to the wrapper, so it is reached by reflection.
        Field f = NavigationBarActivityWrapper.class.getDeclaredField("mNavigationBarFakeView");
        f.setAccessible(true);
        return f;
    }

    private static View overlay() throws Exception {
        return (View) overlayField().get(null);
    }

    /** MainActivity3 shows the bar with tab 0 selected; tapping tab 1 opens its URL through Nav over the bar's snapshot. */
    @Test
    public void tabTapStartsTabUrl() throws Exception {
        // setup() creates, starts and resumes the activity, so the bar is built and registered.
        ActivityController<MainActivity3> c = Robolectric.buildActivity(MainActivity3.class).setup();
        MainActivity3 a = c.get();
        assertNotNull(a.findViewById(R.id.navigation_bar_content));
        assertEquals(5, row(a).getChildCount());
        assertTrue(((NavigationBarIcon) row(a).getChildAt(0)).isSelected());
        assertFalse(((NavigationBarIcon) row(a).getChildAt(1)).isSelected());
        assertEquals("微淘", ((TextView) row(a).getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        row(a).getChildAt(1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("http://h5.m.taobao.com/we/index.htm", started.getDataString());
        // CLEAR_TOP is set on the intent that the tab tap starts.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The overlay is shown when the tab is tapped, and it is hidden once the activity resumes
        // and the looper has run for a second.
        assertEquals(View.VISIBLE, overlay().getVisibility());
        c.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, overlay().getVisibility());
        // The full teardown runs so that the activity's receivers and views are released before
        // the next test.
        c.pause().stop().destroy();
    }

    /** The count broadcast reaches every live bar; a destroyed one has left the receivers. */
    @Test
    public void badgeCountReachesEveryBar() {
        // The receiver count before any bar exists, used as the baseline for the check at the end.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        ActivityController<MainActivity3> c1 = Robolectric.buildActivity(MainActivity3.class).setup();
        ActivityController<MainActivity3> c2 = Robolectric.buildActivity(MainActivity3.class).setup();
        // A count of 150 is shown as "99" on both bars.
        NavigationBarActivityWrapper.updateNavigationBarLableCount(NavigationBarIconIndex.ICON_INDEX_CART, 150);
        ShadowLooper.idleMainLooper();
        for (MainActivity3 a : new MainActivity3[]{c1.get(), c2.get()}) {
            TextView num = (TextView) row(a).getChildAt(3).findViewById(R.id.tv_num);
            assertEquals("99", num.getText().toString());
            assertEquals(View.VISIBLE, num.getVisibility());
        }
        c1.pause().stop().destroy();
        c2.pause().stop().destroy();
        // Back to the baseline, so each destroyed bar has unregistered its receiver.
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void tabLookupAndBadgeRules() {
        // A full activity class name maps to its tab, cart being 3; the short name MainActivity3
        // maps to no tab (-1).
        assertEquals(3, Navigation.getNavigationIndex("com.taobao.android.trade.cart.CartActivity"));
        assertEquals(-1, Navigation.getNavigationIndex("MainActivity3"));
        // URL matching ignores case, but a query string makes a URL no longer match.
        assertTrue(Navigation.contains("HTTP://H5.M.TAOBAO.COM/awp/base/cart.htm"));
        assertTrue(Navigation.contains("http://m.taobao.com"));
        assertFalse(Navigation.contains("http://h5.m.taobao.com/awp/base/cart.htm?x=1"));

        NavigationBarIcon icon = new NavigationBarIcon(RuntimeEnvironment.getApplication());
        // The icons, colors and the final false are passed as-is to build a standalone icon
        // outside any activity.
        icon.init("t", "a", "b", R.drawable.shape_navigation_bar_icon, R.drawable.shape_navigation_bar_icon_selected,
                R.color.big_K, R.color.big_G, false);
        TextView num = (TextView) icon.findViewById(R.id.tv_num);
        View dot = icon.findViewById(R.id.imgv_point);
        icon.setNum(5);
        // A negative count is ignored, so the earlier 5 remains shown.
        icon.setNum(-1);
        assertEquals("5", num.getText().toString());
        assertEquals(View.VISIBLE, num.getVisibility());
        // A count of 0 hides the number.
        icon.setNum(0);
        assertEquals(View.GONE, num.getVisibility());
        // In red-point mode the number stays hidden, and the dot is shown for a count above 0 and
        // hidden for 0.
        icon.setMode(NavigationBarIcon.NavigationBarIconMsgMode.RED_POINT_INDICATOR);
        icon.setNum(5);
        assertEquals(View.GONE, num.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        icon.setNum(0);
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** Tapping the selected tab only tells the listener; the 11.11 switch flips tab 2 to its frame_11 look. */
    @Test
    public void currentTabTellsListenerAndSupport11FlipsExploreTab() throws Exception {
        ActivityController<MainActivity3> c = Robolectric.buildActivity(MainActivity3.class).setup();
        MainActivity3 a = c.get();
        // A one-element array lets the anonymous listener count the calls.
        final int[] currentClicks = {0};
        ((NavigationBarView) a.findViewById(R.id.navigation_bar_view)).setNavigationBarListener(
                new NavigationBarView.NavigationBarListener() {
                    public void onNavigationBarLabelChanged(NavigationBarIconIndex i, int n) { }
                    public void onCurrentBarItemClicked() { currentClicks[0]++; }
                });
        // Tab 0 is already selected, so the tap only calls the listener and starts no activity.
        row(a).getChildAt(0).performClick();
        assertEquals(1, currentClicks[0]);
        assertNull(shadowOf(a).getNextStartedActivity());

        // The wrapper is a private field of BaseActivity, so it is reached by reflection.
        Field wrapper = BaseActivity.class.getDeclaredField("mNavigationWrapper");
        wrapper.setAccessible(true);
        ((NavigationBarActivityWrapper) wrapper.get(a)).updateNavigationBarForSupport11(true);
        // Idles for 3 s so that the posted change to the bar has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View explore = row(a).getChildAt(2);
        // The switch is also stored in AppPreference under "navigation_for_11".
        assertTrue(AppPreference.getBoolean("navigation_for_11", false));
        assertEquals(View.VISIBLE, explore.findViewById(R.id.frame_11).getVisibility());
        assertEquals("flipped away", View.GONE, explore.findViewById(R.id.tv_name).getVisibility());
        // Only tab 2 changes; tab 1's frame_11 stays hidden.
        assertEquals(View.GONE, row(a).getChildAt(1).findViewById(R.id.frame_11).getVisibility());
        c.pause().stop().destroy();
    }
}
