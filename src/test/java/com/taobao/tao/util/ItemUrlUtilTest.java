/*
 * Checks how ItemUrlUtil pulls the item id out of each URL form it knows, and that it returns an
 * empty string when it finds none. The URLs are built from the util's own private keyword fields,
 * read by reflection, so the tests follow whatever text those fields hold instead of repeating it.
 */
package com.taobao.tao.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ItemUrlUtilTest {
    private final ItemUrlUtil util = ItemUrlUtil.getInstance();

    /** The keyword the util matches for one URL form. */
    private String kw(String field) throws Exception {
        // getDeclaredField throws if a keyword field is renamed, which fails the test at once;
        // setAccessible is needed because the fields are private.
        Field f = ItemUrlUtil.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(util);
    }

    private String id(String url) {
        return util.getItemidFromUrl(url);
    }

    @Test
    public void itemIdFromEachUrlForm() throws Exception {
        // The id is the run of digits right after the keyword, so the trailing letters end it:
        // "123abc" gives "123".
        assertEquals("123", id(kw("item_detail_url_favorite_keyword") + "123abc"));
        assertEquals("4567", id(kw("item_detail_url_2_keyword") + "4567&x=1"));
        // In this form the digits between the last dash and ".htm" are the id.
        assertEquals("8899", id(kw("item_detail_url_3_keyword") + "0db1-8899.htm"));
        // An item_num_id query parameter wins over the path digits: 42, not 8899.
        assertEquals("42", id(kw("item_detail_url_3_keyword") + "0db1-8899.htm?item_num_id=42"));
        assertEquals("777", id(kw("detail_url_short_keyword") + "777.htm?x=1"));
        assertEquals("888", id(kw("detail_tmall_url_short_keyword") + "888.htm"));
        // When both id and item_id are present, id is the one taken: 5, not 6.
        assertEquals("5", id("http://" + kw("top_detail_url_keyword") + "?id=5&item_id=6"));
        assertEquals("6", id("http://" + kw("tmall_detail_url_keyword") + "?item_id=6"));
        assertEquals("7", id("http://" + kw("top_detail_url_keyword_detail") + "?item_num_id=7"));
        // The fallback form takes the digits just before ".htm" that follow the service URL:
        // "abcdef55.htm" gives "55".
        assertEquals("55", id(TaoUrlConfig.getServiceUrl(com.taobao.taobaocompat.R.string.item_detail_url) + "abcdef55.htm"));
    }

    @Test
    public void anEarlierHtmInTheUrl() throws Exception {
        String redirect = "http://r.example/go.htm?to=";
        // An earlier ".htm" in the redirect part does not stop the short forms from finding their
        // id.
        assertEquals("777", id(redirect + kw("detail_url_short_keyword") + "777.htm"));
        assertEquals("888", id(redirect + kw("detail_tmall_url_short_keyword") + "888.htm"));
        // the fallback form finds no id when the dot before "htm" comes before the id
        assertEquals("", id(redirect + TaoUrlConfig.getServiceUrl(com.taobao.taobaocompat.R.string.item_detail_url) + "abcdef55.htm"));
    }

    @Test
    public void noItemIdGivesEmpty() throws Exception {
        // A null URL gives "" instead of throwing.
        assertEquals("", id(null));
        assertEquals("", id("http://elsewhere.example/page"));
        // A keyword followed by no digits gives "", not a partial id.
        assertEquals("", id(kw("item_detail_url_favorite_keyword") + "abc"));
        assertEquals("", id("http://" + kw("tmall_detail_url_keyword_detail") + "?x=1"));
    }
}
