/*
 * Tests how navigation picks an activity. Nav.from(activity).toUri(...) starts an activity and
 * sets the enter and exit transitions. NavResolverProvider asks the PackageManager and then
 * filters or retries what it gets back. NavHyBridPreProcessor adds the hybrid category to an
 * intent before it is sent. The shadow PackageManager is given resolve entries by hand, so the
 * resolver's filtering and retry can be seen.
 */
package com.taobao.android.nav;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.taobao.tao.ContainerActivity;
import com.taobao.tao.NavHyBridPreProcessor;
import com.taobao.tao.homepage.MainActivity3;
import com.taobao.taobaocompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavTest {
    /**
     * The category the preprocessor adds and the resolver retries with.
     */
    private static final String HYBRID = "com.taobao.intent.category.HYBRID_UI";

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Only the package and class name are filled in, which is all the resolver's checks read.
     */
    private static ResolveInfo info(String pkg, String cls) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = cls;
        return ri;
    }

    /** The app's first activity runs initNav; a URL of the home tab then opens MainActivity3 with the transition. */
    @Test
    public void routesUrlToAppActivity() {
        MainActivity3 a = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // toUri returns true once an activity has been started.
        assertTrue(Nav.from(a).toUri("http://m.taobao.com/index.htm"));
        ShadowActivity sa = shadowOf(a);
        Intent started = sa.getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), started.getComponent().getClassName());
        assertEquals("http://m.taobao.com/index.htm", started.getDataString());
        assertEquals(R.anim.push_left_in, sa.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, sa.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void resolverRewritesTestHostsAndRetriesHybrid() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        NavResolverProvider resolver = new NavResolverProvider();
        for (String url : new String[]{"http://waptest.taobao.com/index.htm", "http://wapa.taobao.com/index.htm"}) {
            Intent i = view(url);
            // Both URLs resolve to MainActivity3 through both resolveActivity and
            // queryIntentActivities.
            assertEquals(MainActivity3.class.getName(), resolver.resolveActivity(pm, i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
            assertEquals(MainActivity3.class.getName(), resolver.queryIntentActivities(pm, i, PackageManager.MATCH_DEFAULT_ONLY).get(0).activityInfo.name);
            // Resolving leaves the intent's data exactly as given.
            assertEquals(url, i.getDataString());
        }
        // An own activity whose class is missing is dropped, and resolving retries with the hybrid category.
        String url = "http://h5.m.taobao.com/x.htm";
        // The app's own package with a class name that cannot be loaded, registered for the plain
        // intent.
        shadowOf(pm).addResolveInfoForIntent(view(url), info(pkg, "com.taobao.tao.Missing"));
        // The same URL with the hybrid category resolves to ContainerActivity.
        shadowOf(pm).addResolveInfoForIntent(view(url).addCategory(HYBRID), info(pkg, ContainerActivity.class.getName()));
        assertTrue(resolver.queryIntentActivities(pm, view(url), PackageManager.MATCH_DEFAULT_ONLY).isEmpty());
        assertEquals(ContainerActivity.class.getName(), resolver.resolveActivity(pm, view(url), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Another package's activity is kept as the system resolved it.
        String other = "http://h5.m.taobao.com/other.htm";
        shadowOf(pm).addResolveInfoForIntent(view(other), info("com.other", "com.other.Missing"));
        assertEquals(1, resolver.queryIntentActivities(pm, view(other), PackageManager.MATCH_DEFAULT_ONLY).size());
        assertEquals("com.other.Missing", resolver.resolveActivity(pm, view(other), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        MainActivity3 a = Robolectric.buildActivity(MainActivity3.class).setup().get();
        assertTrue(Nav.from(a).toUri(url));
        // Nav goes through the same retry, so the start goes to ContainerActivity.
        assertEquals(ContainerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hybridPreprocessorAddsCategoryOnlyForWebHybridTrue() {
        NavHyBridPreProcessor p = new NavHyBridPreProcessor();
        // Accepted: http or https with hybrid=true anywhere in the query.
        String[] yes = {"http://h5.m.taobao.com/a.htm?hybrid=true", "https://h5.m.taobao.com/a.htm?x=1&hybrid=true"};
        // Refused: hybrid=false, no hybrid parameter, and schemes other than http or https.
        String[] no = {"http://h5.m.taobao.com/a.htm?hybrid=false", "http://h5.m.taobao.com/a.htm",
                "taobao://h5.m.taobao.com/a.htm?hybrid=true", "mailto:a@b.c?hybrid=true"};
        for (String url : yes) {
            Intent i = view(url);
            // beforeNavTo returns true for every URL, so navigation goes on either way.
            assertTrue(p.beforeNavTo(i));
            assertTrue(url, i.hasCategory(HYBRID));
        }
        for (String url : no) {
            Intent i = view(url);
            assertTrue(p.beforeNavTo(i));
            assertFalse(url, i.hasCategory(HYBRID));
        }
    }
}
