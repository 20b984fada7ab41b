/*
 * Extracts an item id from a detail-page URL by testing keyword patterns in a fixed order. Most
 * keywords come from TaoUrlConfig service URLs and two are fixed strings. The first keyword found
 * in the URL picks the extraction rule, even when that rule yields nothing. A null URL or a failed
 * match gives "" rather than null.
 */
package com.taobao.tao.util;

import android.net.Uri;
import android.taobao.util.TaoLog;

import com.taobao.taobaocompat.R;

/**
 * 从商品详情url中获取itemid
 *
 */
public class ItemUrlUtil {
    private static ItemUrlUtil instance = null;

    /**
     * Created lazily on first call. The keyword fields are read from TaoUrlConfig once, when the
     * instance is built.
     */
    public static ItemUrlUtil getInstance() {
        if (instance == null)
            instance = new ItemUrlUtil();
        return instance;
    }

    private String detail_url_short_keyword = TaoUrlConfig.getServiceUrl(R.string.item_detail_url_short);
    private String detail_tmall_url_short_keyword = TaoUrlConfig.getServiceUrl(R.string.item_detail_tmall_url_short);
    private String top_detail_url_keyword = TaoUrlConfig.getServiceUrl(R.string.topitem_url_keyword);
    private String tmall_detail_url_keyword = TaoUrlConfig.getServiceUrl(R.string.tmall_item_detail_url);
    private String top_detail_url_keyword_detail = TaoUrlConfig.getServiceUrl(R.string.topdetail_url_keyword);
    private String tmall_detail_url_keyword_detail = TaoUrlConfig.getServiceUrl(R.string.tmall_detail_detail_url);
    private String item_detail_url_favorite_keyword = TaoUrlConfig.getServiceUrl(R.string.item_detail_url_favorite);
    private String item_detail_url_2_keyword = "http://auction1.wap.taobao.com/auction/item_detail.htm?itemID=";
    private String item_detail_url_3_keyword = "http://auction1.wap.taobao.com/auction/item_detail-";


    public String getItemidFromUrl(String itemUrl) {
        String id = "";

        TaoLog.Logv("getItemidFromItemUrl", "itemUrl::" + itemUrl);
        if (itemUrl == null) {
            return id;
        }
        int idEnd, idStart, begin, end;
        if (itemUrl.contains(item_detail_url_favorite_keyword)) {
            begin = itemUrl.indexOf(item_detail_url_favorite_keyword) + item_detail_url_favorite_keyword.length();
            end = begin;
            // Takes the run of ASCII digits right after the keyword: "12345&a=1" gives "12345",
            // and a non-digit straight after the keyword gives "".
            for (end = begin; end < itemUrl.length() && itemUrl.charAt(end) <= '9' && itemUrl.charAt(end) >= '0'; end++) ;
            id = itemUrl.substring(begin, end);
        }
        else if (itemUrl.contains(item_detail_url_2_keyword)) {
            begin = itemUrl.indexOf(item_detail_url_2_keyword) + item_detail_url_2_keyword.length();
            end = begin;
            for (end = begin; end < itemUrl.length() && itemUrl.charAt(end) <= '9' && itemUrl.charAt(end) >= '0'; end++) ;
            id = itemUrl.substring(begin, end);
        } else if (itemUrl.contains(item_detail_url_3_keyword)) {
            String subString = itemUrl.substring(itemUrl.indexOf(item_detail_url_3_keyword)
                    + item_detail_url_3_keyword.length());

            if (itemUrl.contains("item_num_id=")) {
                begin = itemUrl.indexOf("item_num_id=") + "item_num_id=".length();
                end = begin;
                for (end = begin; end < itemUrl.length() && itemUrl.charAt(end) <= '9' && itemUrl.charAt(end) >= '0'; end++) ;
                id = itemUrl.substring(begin, end);
            } else {
                subString = subString.substring(subString.indexOf("-") + "-".length());

                begin = 0;
                end = 0;
                for (end = 0; end < subString.length() && subString.charAt(end) <= '9' && subString.charAt(end) >= '0'; end++) ;
                id = subString.substring(begin, end);
            }

        } else if (itemUrl.contains(detail_url_short_keyword)) {
            begin = itemUrl.indexOf(detail_url_short_keyword);
            // The id is everything between the keyword and the first ".htm" after it, and it is
            // not limited to digits.
            end = itemUrl.indexOf(".htm", begin);
            if (begin != -1 && end != -1) {
                begin += detail_url_short_keyword.length();
                id = itemUrl.substring(begin, end);
            }
        } else if (itemUrl.contains(detail_tmall_url_short_keyword)) {
            // Same rule as the previous branch, applied to the second short keyword.
            begin = itemUrl.indexOf(detail_tmall_url_short_keyword);
            end = itemUrl.indexOf(".htm", begin);
            if (begin != -1 && end != -1) {
                begin += detail_tmall_url_short_keyword.length();
                id = itemUrl.substring(begin, end);
            }
        } else if (itemUrl.contains(top_detail_url_keyword) || itemUrl.contains(tmall_detail_url_keyword)
                || itemUrl.contains(top_detail_url_keyword_detail) || itemUrl.contains(tmall_detail_url_keyword_detail)) {
            // Query parameters are tried as id, then item_id, then item_num_id; if none is present
            // the result is "".
            id = Uri.parse(itemUrl).getQueryParameter("id");
            if (id == null) {
                id = Uri.parse(itemUrl).getQueryParameter("item_id");
            }
            if (id == null) {
                id = Uri.parse(itemUrl).getQueryParameter("item_num_id");
            }
            if (id == null) {
                id = "";
            }
        } else {
            // Fallback: walks back from "htm" to the preceding '.', then takes the text from 6
            // characters past the item_detail_url keyword up to that dot; "" when there is no such dot
            // or it comes before that point.
            idEnd = itemUrl.indexOf("htm");
            if (idEnd != -1) {
                while (idEnd != -1 && itemUrl.charAt(idEnd) != '.')
                    idEnd--;
                idStart = itemUrl.indexOf(TaoUrlConfig.getServiceUrl(R.string.item_detail_url));
                if (idEnd != -1 && idStart != -1) {
                    idStart += TaoUrlConfig.getServiceUrl(R.string.item_detail_url).length() + 6;
                    id = idStart <= idEnd ? itemUrl.substring(idStart, idEnd) : id;
                }
            }
        }

        // Logs the result, which is "" whenever no rule produced an id.
        TaoLog.Logv("getItemidFromItemUrl", "itemid::" + id);
        return id;
    }
}
