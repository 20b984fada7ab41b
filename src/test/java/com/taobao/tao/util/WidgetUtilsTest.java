/*
 * Checks that WidgetUtils.isNote3 decides from the model named in the http.agent system property.
 * tearDown puts back whatever value the property had, so later tests see the runtime's own agent.
 */
package com.taobao.tao.util;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetUtilsTest {
    /**
     * The value is captured when the instance is built, before the test changes it; JUnit builds a
     * new instance for each test.
     */
    private final String agent = System.getProperty("http.agent");

    @After
    public void tearDown() {
        // System.setProperty throws on a null value, so a property that was absent must be cleared
        // instead.
        if (agent == null) System.clearProperty("http.agent"); else System.setProperty("http.agent", agent);
    }

    /** The runtime's user agent names the device model; any model of the resource list counts. */
    @Test
    public void note3ByUserAgentModel() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 5.0; SM-N9006 Build/LRX21V)");
        assertTrue(WidgetUtils.isNote3(RuntimeEnvironment.getApplication()));
        // A null context gives false.
        assertFalse(WidgetUtils.isNote3(null));
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 5.0; SM-G900F Build/LRX21T)");
        assertFalse(WidgetUtils.isNote3(RuntimeEnvironment.getApplication()));
        System.clearProperty("http.agent");
        // With no http.agent at all, the answer is false rather than an exception.
        assertFalse(WidgetUtils.isNote3(RuntimeEnvironment.getApplication()));
    }
}
