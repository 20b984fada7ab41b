/*
 * Gives each kind of order list a fixed int code, 0 to 8 in declaration order, which getValue
 * reads back.
 */
package cyvolor.com.tao.mtop.order.helper;

/**
 * Kinds of order list; TaoApiCacheCenter keys their cache groups by them.
 */
public enum OrderStatusId {
    ALL_ORDERS(0),
    LOGISTIC_INFO(1),
    HISTORY_ORDERS(2),
    WAIT_TO_PAY_ORDERS(3),
    WAIT_TO_CONFIRM_ORDERS(4),
    WAIT_TO_EVALUATE_ORDERS(5),
    WAIT_TO_SHIPMENTS_ORDERS(6),
    REFUND_ORDERS(7),
    PAYED__ORDERS(8);

    private final int value;

    OrderStatusId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
