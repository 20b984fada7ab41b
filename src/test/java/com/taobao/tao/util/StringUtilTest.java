/*
 * Pins how StringUtil handles null, blank and mixed inputs for isEmpty, both contains overloads
 * and join.
 */
package com.taobao.tao.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    /** Callers skip only null or "" (an error text of blanks is still shown); contains never throws on null. */
    @Test
    public void stringUtilRules() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        assertFalse(StringUtil.isEmpty(" "));
        assertFalse(StringUtil.contains((String) null, "a"));
        assertTrue(StringUtil.contains("abc", "bc"));
        // A null element before the match is skipped instead of throwing.
        assertTrue(StringUtil.contains(new String[] {null, "x"}, "x"));
        assertFalse(StringUtil.contains(new String[] {null}, "y"));
        // Non-string elements are joined by their text, so the Integer 1 becomes "1".
        assertEquals("a,1", StringUtil.join(Arrays.asList("a", 1), ","));
    }
}
