/*
 * Checks TaoApiCacheCenter's tree of API cache groups. Under a root, each user has a "mytaobao"
 * group holding order-list subgroups by status, and there are also order-data groups and separate
 * logistic groups. Each test fills some groups, runs an order operation or an invalidation, and
 * reads back which entries survive. The groups are static and shared, so each case uses its own
 * user nick to keep earlier fills out of later checks.
 */
package com.taobao.tao.apicachecenter;

import static org.junit.Assert.*;

import android.taobao.apirequest.ApiCacheGroup;

import cyvolor.com.tao.mtop.order.helper.OrderOperateEnum;
import cyvolor.com.tao.mtop.order.helper.OrderStatusId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaoApiCacheCenterTest {
    /** Fills every order list, the order's group and the main list of a new user; returns which are still cached. */
    private static String afterOperate(OrderOperateEnum op, String nick) {
        // Every status list gets an entry under "k", so the digits collected afterwards name
        // exactly the lists the operation left alone.
        for (OrderStatusId id : OrderStatusId.values()) {
            TaoApiCacheCenter.getOrderListApiCacheGroup(nick, id).put("k", id);
        }
        TaoApiCacheCenter.getOrderDataApiCacheGroup(nick, "123").put("k", "order");
        // Asking for the user's main group also makes this user the current one, so the operation
        // below acts on this user's groups.
        ApiCacheGroup user = TaoApiCacheCenter.getMyTaoBaoApiCacheGroup(nick);
        user.put(user.getGroupKey(), "main list");
        // Besides the status lists it chooses, the operation clears the order's data group and the
        // user's main list, as the two checks below require.
        TaoApiCacheCenter.updateCacheByOrderOperate(op, "123");
        StringBuilder kept = new StringBuilder();
        for (OrderStatusId id : OrderStatusId.values()) {
            if (TaoApiCacheCenter.getOrderListApiCacheGroup(nick, id).get("k") != null) {
                // Status values are appended in enum order, so the result is a digit string such
                // as "124578".
                kept.append(id.getValue());
            }
        }
        assertNull(TaoApiCacheCenter.getOrderDataApiCacheGroup(nick, "123").get("k"));
        assertNull(user.get(user.getGroupKey()));
        return kept.toString();
    }

    @Test
    public void orderOperationInvalidatesItsLists() {
        // 0 all, 3 to pay, 4 to confirm, 5 to rate, 6 to ship
        assertEquals("124578", afterOperate(OrderOperateEnum.PAY, "u-pay"));
        // HELP_PAY clears the same lists as PAY.
        assertEquals("124578", afterOperate(OrderOperateEnum.HELP_PAY, "u-help"));
        assertEquals("1245678", afterOperate(OrderOperateEnum.CANCEL_ORDER, "u-cancel"));
        assertEquals("123678", afterOperate(OrderOperateEnum.CONFIRM_GOOD, "u-confirm"));
        assertEquals("1234678", afterOperate(OrderOperateEnum.RATE_ORDER, "u-rate"));
    }

    @Test
    public void groupsAreKeptPerUserAndLogisticSeparately() {
        ApiCacheGroup list = TaoApiCacheCenter.getOrderListApiCacheGroup("u-a", OrderStatusId.WAIT_TO_PAY_ORDERS);
        // The list for a status lives in a subgroup named after the status, inside the user's nick
        // plus ":mytaobao" group, which hangs off the root.
        assertSame(list, TaoApiCacheCenter.getRootApiCacheGroup().getSubGroup("u-a:mytaobao").getSubGroup("waitToPayOrderList"));
        TaoApiCacheCenter.getOrderDataForLogisticDetailApiCacheGroup("u-a", "9").put("k", "v");
        list.put("k", "v");
        // Invalidating the mytaobao groups clears the order list but keeps the logistic detail
        // group; only invalidAllApiCacheGroup reaches that one.
        TaoApiCacheCenter.invalidMyTaoBaoApiCacheGroup();
        assertNull(list.get("k"));
        assertEquals("v", TaoApiCacheCenter.getOrderDataForLogisticDetailApiCacheGroup("u-a", "9").get("k"));
        TaoApiCacheCenter.invalidAllApiCacheGroup();
        assertNull(TaoApiCacheCenter.getOrderDataForLogisticDetailApiCacheGroup("u-a", "9").get("k"));
    }

    @Test
    public void groupAskedForBecomesTheCurrentOne() {
        TaoApiCacheCenter.getOrderListApiCacheGroup("carol", OrderStatusId.WAIT_TO_PAY_ORDERS).put("k", "carol");
        TaoApiCacheCenter.getOrderListApiCacheGroup("dave", OrderStatusId.WAIT_TO_PAY_ORDERS).put("k", "dave");
        // Asking for carol's group makes carol current, so PAY clears carol's to-pay list and
        // leaves dave's list untouched.
        TaoApiCacheCenter.getMyTaoBaoApiCacheGroup("carol");
        TaoApiCacheCenter.updateCacheByOrderOperate(OrderOperateEnum.PAY, "123");
        assertNull(TaoApiCacheCenter.getOrderListApiCacheGroup("carol", OrderStatusId.WAIT_TO_PAY_ORDERS).get("k"));
        assertEquals("dave", TaoApiCacheCenter.getOrderListApiCacheGroup("dave", OrderStatusId.WAIT_TO_PAY_ORDERS).get("k"));

        TaoApiCacheCenter.getLogisticListApiCacheGroup("carol").put("k", "carol");
        TaoApiCacheCenter.getLogisticListApiCacheGroup("dave").put("k", "dave");
        // Logistics follow the same rule: the last user asked for decides whose logistic list
        // invalidLogisticApiCacheGroup clears.
        TaoApiCacheCenter.getLogisticApiCacheGroup("carol");
        TaoApiCacheCenter.invalidLogisticApiCacheGroup();
        assertNull(TaoApiCacheCenter.getLogisticListApiCacheGroup("carol").get("k"));
        assertEquals("dave", TaoApiCacheCenter.getLogisticListApiCacheGroup("dave").get("k"));
    }
}
