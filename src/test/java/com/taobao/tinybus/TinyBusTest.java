/*
 * Exercises TinyBus, which builds services from XML bean definitions keyed by interface name. The
 * first test reaches the share chooser through services registered when the app starts. The second
 * registers its own XML and checks several bean rules: placeholder values, a new instance on each
 * call for constructor beans, one cached instance for factory-method beans, constructors matched
 * by exact argument count, and null for unknown ids.
 */
package com.taobao.tinybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taobao.tao.TaoPackageInfo;
import com.taobao.taobaocompat.R;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class TinyBusTest {

    /**
     * These marker interfaces serve only as service ids; the XML keys each bean by the binary name
     * of one of them.
     */
    public interface Greeter {}
    public interface Counter {}
    public interface Mismatch {}
    public interface Unregistered {}

    public static class PlainGreeter implements Greeter {
        final Application app;
        final String ttid;
        final String word;
        /**
         * The test shows that the property element fills key even though it is private and has no
         * setter.
         */
        private String key;

        public PlainGreeter(Application app, String ttid, String word) {
            this.app = app;
            this.ttid = ttid;
            this.word = word;
        }
    }

    public static class CounterImpl implements Counter {
        /**
         * made counts calls to the factory, so the test can tell whether the instance was cached.
         */
        static int made;
        /**
         * This field is filled from the property element after create returns.
         */
        private String name;

        public static CounterImpl create(String start) {
            made++;
            return new CounterImpl();
        }
    }

    public static class MismatchImpl implements Mismatch {
        /**
         * The constructor takes one argument while its bean supplies two, so no constructor
         * matches.
         */
        public MismatchImpl(String one) {}
    }

    /**
     * P is the binary-name prefix of the nested types, which uses '$' as the separator between
     * outer and nested class.
     */
    private static final String P = "com.taobao.tinybus.TinyBusTest$";
    /**
     * $APPLICATION, $TTID and $APPKEY are placeholders that beanRules expects to become the
     * application, the TTID and the appkey string.
     */
    private static final String XML = "<beans>"
            + "<bean id='" + P + "Greeter' class='" + P + "PlainGreeter'>"
            + "<constructor-arg value='$APPLICATION'/><constructor-arg value='$TTID'/><constructor-arg value='hi'/>"
            + "<property name='key' value='$APPKEY'/></bean>"
            + "<bean id='" + P + "Counter' class='" + P + "CounterImpl' factory-method='create'>"
            + "<constructor-arg value='7'/><property name='name' value='n'/></bean>"
            + "<bean id='" + P + "Mismatch' class='" + P + "MismatchImpl'>"
            + "<constructor-arg value='a'/><constructor-arg value='b'/></bean>"
            + "</beans>";

    /** The app's start registers the share bundle's services; ShareBusiness reaches the share chooser through them. */
    @Test
    public void shareGoesThroughTheBus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent();
        content.title = "Item";
        content.description = "Look at this";
        content.url = "http://m.shop.example/i1.htm";
        ShareBusiness.share(activity, "Share to", content, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the description, a space and the URL; the title is not part of it.
        assertEquals("Look at this http://m.shop.example/i1.htm", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Placeholders, per-call instances, factory-method cache, exact constructor match, unregistered ids. */
    @Test
    public void beanRules() throws Exception {
        // The XML above is read from its UTF-8 bytes.
        TinyBus.registerServices(new ByteArrayInputStream(XML.getBytes("UTF-8")), null, "com.ut.share");
        Application app = RuntimeEnvironment.getApplication();

        PlainGreeter g = (PlainGreeter) TinyBus.getService(Greeter.class);
        assertSame(app, g.app);
        assertEquals(TaoPackageInfo.getTTID(), g.ttid);
        assertEquals("hi", g.word);
        assertEquals(app.getString(R.string.appkey), g.key);
        // Constructor beans are built anew on every call.
        assertNotSame(g, TinyBus.getService(Greeter.class));

        CounterImpl.made = 0;
        CounterImpl c = (CounterImpl) TinyBus.getService(Counter.class);
        assertEquals("n", c.name);
        // The factory-method bean comes back as the same object, and made stays at 1.
        assertSame(c, TinyBus.getService(Counter.class));
        assertEquals(1, CounterImpl.made);

        // Two arguments against a one-argument constructor give null instead of an exception.
        assertNull(TinyBus.getService(Mismatch.class));
        assertNull(TinyBus.getService(Unregistered.class));
    }
}
