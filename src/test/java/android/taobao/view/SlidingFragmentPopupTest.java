/*
 * Tests SlidingFragmentPopup around a fragment. The fragment is added and committed, then paused,
 * so that showing the popup can be seen to resume it and, with mNeedRefresh set, to load once
 * more. A back key and then an outside touch, both sent to the view holding the fragment's view,
 * each dismiss the popup and call the dismiss listener once.
 */
package android.taobao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.taobao.fragment.BaseFragmentTest.TestFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidingFragmentPopupTest {
    @Test
    public void popupResumesFragmentAndBackOrOutsideTouchDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestFragment f = new TestFragment();
        f.loginRequired = false;
        activity.getSupportFragmentManager().beginTransaction().add(f, "popup").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Paused first, so a later resume shows that showing the popup did it.
        f.pause();
        SlidingFragmentPopup popup = new SlidingFragmentPopup(f, 0, 0);
        final int[] dismissed = new int[1];
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() { dismissed[0]++; }
        });
        View container = (View) f.getView().getParent();
        f.mNeedRefresh = true;
        // Load count before showing, to see that exactly one load is added.
        int loads = f.loads;

        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // 500 ms of the looper lets the showing and the fragment's resume run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("shown: the fragment resumes", f.resumed());
        assertEquals(loads + 1, f.loads);
        // Only the key's ACTION_UP is sent, and that alone dismisses.
        container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, dismissed[0]);
        assertFalse(f.resumed());

        // The same popup is shown again for the second way of closing it.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 1, 1, 0));
        assertEquals(2, dismissed[0]);
        // Ends the popup's life once the checks are done.
        popup.onDestroy();
    }
}
