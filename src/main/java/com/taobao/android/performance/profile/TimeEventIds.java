/*
 * Fixed integer identifiers for the home, cart and detail timing events.
 */
package com.taobao.android.performance.profile;

public class TimeEventIds {
    public static final int HOME_EVENT_ID = 65177;
    public static final int CART_EVENT_ID = 65175;
    public static final int DETAIL_EVENT_ID = 65172;
}
