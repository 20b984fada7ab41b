/*
 * Checks that ContainerActivity creates the fragment named by the "fragmentClassName" extra in its
 * container, passes the intent's other extras as that fragment's arguments, and shows no
 * navigation bar.
 */
package com.taobao.tao;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.taobao.taobaocompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
    /**
     * The fragment is public and static, with an implicit no-argument constructor, so it can be
     * instantiated from its class name alone.
     */
    public static class ShownFragment extends Fragment {
    }

    @Test
    public void showsNamedFragmentWithExtrasAsArguments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragmentClassName", ShownFragment.class.getName())
                .putExtra("itemId", "7");
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.abc_fragment_container);
        assertTrue(f instanceof ShownFragment);
        assertEquals("7", f.getArguments().getString("itemId"));
        assertNull(a.findViewById(R.id.navigation_bar_view));
    }
}
