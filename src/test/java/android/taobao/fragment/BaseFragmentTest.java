/*
 * Exercises BaseFragment through a test subclass inside a Robolectric FragmentActivity. A page
 * loads only after login and once it is visible, and API errors lead to a relogin, an error dialog
 * or a return to the home page. The loading mask blocks touches. Each test starts and ends logged
 * out, and the helpers idle the main looper so Login notices and fragment lifecycle calls arrive
 * before any assertion.
 */
package android.taobao.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.login4android.api.Login;
import com.taobao.tao.connecterrordialog.ConnectErrorDialog;
import com.taobao.tao.homepage.MainActivity3;
import com.taobao.taobaocompat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    /** A page fragment as the app writes them: its own content view, loads in onLoaded. */
    public static class TestFragment extends BaseFragment {
        /**
         * Counts onLoaded calls, the figure the tests assert on.
         */
        public int loads;
        public boolean loginRequired = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Set before the call to super, whose result is the view the fragment shows.
            setContentView(new FrameLayout(getActivity()));
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public boolean isLoginRequired() {
            return loginRequired;
        }

        @Override
        protected void onLoaded() {
            loads++;
        }

        public boolean resumed() {
            return isResume;
        }
    }

    /**
     * Records retryRequest instead of sending anything, so a test can count retries.
     */
    static class Business extends BaseRemoteBusiness {
        final List<ApiID> retried = new ArrayList<ApiID>();

        @Override
        public void retryRequest(ApiID apiId) {
            retried.add(apiId);
        }
    }

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Login.logout();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    /** Destroying the page takes its handler off Login again. */
    @After
    public void tearDown() {
        controller.destroy();
        // Logging out again keeps one test's session from reaching the next.
        Login.logout();
    }

    private TestFragment add(TestFragment f) {
        // executePendingTransactions runs the commit now, and the idle that follows delivers the
        // posted lifecycle work, so the fragment is resumed on return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    private static void login(String nick) {
        // Each nick maps to one fixed user id. A second login with the same nick is therefore the
        // same user, and another nick is a different one.
        Login.setSession("sid-" + nick, "ecode", "id-" + nick, nick);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginRequiredPageLoadsOnlyAfterLogin() {
        TestFragment f = add(new TestFragment());
        // Before login the mask is shown and nothing has loaded.
        assertEquals(0, f.loads);
        assertEquals(View.VISIBLE, f.findViewById(R.id.mask_layout).getVisibility());
        login("alice");
        assertEquals(1, f.loads);

        TestFragment open = new TestFragment();
        open.loginRequired = false;
        Login.logout();
        assertEquals("a page without login loads at once", 1, add(open).loads);
    }

    @Test
    public void pageHiddenBeforeItResumesLoadsWhenShown() {
        TestFragment f = new TestFragment();
        f.loginRequired = false;
        // Set before the fragment is added, as a pager does for pages off screen.
        f.setUserVisibleHint(false);
        assertEquals("a pager's hidden page waits", 0, add(f).loads);
        f.setUserVisibleHint(true);
        assertEquals(1, f.loads);
        assertTrue(f.resumed());
    }

    @Test
    public void errorsReloginShowDialogAndRetryWithNewSid() {
        login("alice");
        TestFragment f = add(new TestFragment());
        Business business = new Business();
        ApiID apiId = new ApiID(null);
        // An invalid sid is handled by asking for login; logging in again as the same user then
        // resends the request.
        assertTrue(f.handleError(business, null, 1, apiId, new ApiResult("ERR_SID_INVALID", "")));
        login("alice");
        assertEquals("same user again: the request is sent again", 1, business.retried.size());

        // A network error shows the connect-error dialog, and refresh retries the same request,
        // which makes two retries.
        assertTrue(f.handleError(business, null, 1, apiId, new ApiResult("NETWORK_ERR", "down")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConnectErrorDialog && dialog.isShowing());
        f.refresh();
        assertEquals(2, business.retried.size());
        // A result with no code is left unhandled.
        assertFalse(f.handleError(business, null, 1, apiId, new ApiResult(null, null)));

        login("bob");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("another user: back to the home page", MainActivity3.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes the start drop the activities above the home page.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void firstBlockingMaskBlocksTouches() {
        login("alice");
        TestFragment f = add(new TestFragment());
        // true asks for the blocking kind of mask, which takes clicks so touches do not reach the
        // page beneath.
        f.showLoadingMaskLayout(true);
        View mask = f.findViewById(R.id.mask_layout);
        assertTrue(mask.isClickable());
        f.hideloadingMaskLayout();
        assertEquals(View.GONE, mask.getVisibility());
    }
}
