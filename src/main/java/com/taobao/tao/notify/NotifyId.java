/*
 * Fixed integer ids for update and message notifications, each value distinct.
 */
package com.taobao.tao.notify;

public class NotifyId {
    public static final int ALIPAYUPDATE = 98;
    public static final int TAOBAOUPDATE = 97;
    public static final int WANGXINUPDATE = 96;
    public static final int WWMESSAGE = 99;
    public static final int SHIPPEDMESSAGE = 100;
}
