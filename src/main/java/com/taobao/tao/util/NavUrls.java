/*
 * Constant page addresses used by the login hook; the first page group has two prefixes and is
 * therefore an array, while each other page has a single prefix string.
 */
package com.taobao.tao.util;

/**
 * URL prefixes of pages that need a signed-in user (NavLoginHooker).
 */
public class NavUrls {
    public static final String[] nav_urls_mytaobao = {
            "http://i.taobao.com/my_taobao.htm",
            "http://h5.m.taobao.com/mytaobao/index.htm"
    };
    public static final String NAV_URL_CART_BASE = "http://h5.m.taobao.com/awp/base/cart.htm";
    public static final String NAV_URL_MY_FAV = "http://h5.m.taobao.com/fav/index.htm";
    public static final String NAV_URL_ORDER_LIST = "http://h5.m.taobao.com/awp/mtb/olist.htm";
    public static final String NAV_URL_YOUHAOHUO = "http://h5.m.taobao.com/youhaohuo/index.htm";
    public static final String NAV_URL_BIG = "http://h5.m.taobao.com/big/index.htm";
}
