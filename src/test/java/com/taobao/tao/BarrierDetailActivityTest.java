/*
 * Checks that BarrierDetailActivity joins the "detail" string array from its intent into the
 * debug_info text, with each entry followed by CRLF.
 */
package com.taobao.tao;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.taobaocompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarrierDetailActivityTest {
    @Test
    public void showsDetailLines() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarrierDetailActivity.class)
                .putExtra("detail", new String[]{"line one", "line two"});
        BarrierDetailActivity a = Robolectric.buildActivity(BarrierDetailActivity.class, intent).setup().get();
        // The text also ends in "\r\n" after the last entry, so the separator follows every line
        // rather than sitting between lines.
        assertEquals("line one\r\nline two\r\n", ((TextView) a.findViewById(R.id.debug_info)).getText().toString());
    }
}
