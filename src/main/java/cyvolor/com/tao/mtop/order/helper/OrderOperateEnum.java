/*
 * Names five order operations as bare constants that carry no data or behaviour.
 */
package cyvolor.com.tao.mtop.order.helper;

/**
 * Operations on an order; TaoApiCacheCenter.updateCacheByOrderOperate drops the order lists each one changes.
 */
public enum OrderOperateEnum {
    PAY, HELP_PAY, CANCEL_ORDER, CONFIRM_GOOD, RATE_ORDER
}
