/*
 * Checks how NavLoginHooker gates URLs that need a login. Without a session, Nav refuses such a
 * URL, shows a loading mask and holds the request. Once a session appears, the held URL starts
 * with its extras and the mask is hidden. The mask is read from the hooker's private static
 * popupView field, and logging out before and after each test keeps sessions from leaking between
 * tests.
 */
package com.taobao.tao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.login4android.api.Login;
import com.taobao.tao.homepage.MainActivity3;
import com.taobao.tao.util.NavUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NavLoginHookerTest {
    @Before
    @After
    public void noSession() {
        Login.logout();
    }

    /**
     * popupView is static, so it is read with a null instance.
     */
    private static View mask() throws Exception {
        Field f = NavLoginHooker.class.getDeclaredField("popupView");
        f.setAccessible(true);
        return (View) f.get(null);
    }

    /** A login-list URL waits under the loading mask for a session, then goes on with its extras. */
    @Test
    public void loginUrlStoppedWithoutSessionAndSentOnAfterLogin() throws Exception {
        MainActivity3 a = Robolectric.buildActivity(MainActivity3.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("orderId", "42");
        // A false result from toUri means Nav stopped the navigation, so nothing may start until a
        // session exists.
        assertFalse(Nav.from(a).withExtras(extras).toUri(NavUrls.NAV_URL_ORDER_LIST + "?tab=all"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, mask().getVisibility());

        Login.setSession("sid", "ecode", "1", "nick");
        // Idling runs the session-change handling posted to the main looper, which starts the held
        // intent.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(NavUrls.NAV_URL_ORDER_LIST + "?tab=all", started.getDataString());
        assertEquals("42", started.getStringExtra("orderId"));
        assertEquals(View.GONE, mask().getVisibility());

        // With the session a listed URL goes straight on; the handler was removed, so a new session starts nothing.
        assertTrue(Nav.from(a).toUri("http://h5.m.taobao.com/awp/base/buy.htm?id=1"));
        assertNotNull(shadowOf(a).getNextStartedActivity());
        Login.setSession("sid2", "ecode", "1", "nick");
        ShadowLooper.idleMainLooper();
        // Null here shows that the second session started no held navigation.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
