/*
 * String constants for intent actions and their extra keys. The detail, shop and share-detail
 * actions each have their own parameter keys. The user id and caller keys are not tied to any one
 * action.
 */
package com.taobao.chat.constant;

public class TBIntentFilterConstant {
	public static final String ACTION_START_DETAIL = "action_start_tb_detail"; // 跳转到手机淘宝的详情界面
	public static final String DETAIL_IN_PARAM_ITEM_ID = "item_id"; // 跳转到详情界面所需的参数

	public static final String ACTION_START_SHOP = "action_start_tb_shop"; // 跳转到手机淘宝的卖家店铺
	public static final String SHOP_IN_PARAM = "uid"; // 跳转到卖家店铺所需的参数

	public static final String ACTION_START_MYTAOBAO = "action_start_tb_mytaobao"; // 跳转到手机淘宝的我的淘宝
	public static final String ACTION_START_LOGISTICLIST = "action_start_tb_logisticlist"; // 跳转到手机淘宝的物流列表

	public static final String ACTION_START_ALLSPARK = "action_start_tb_allspark"; // 跳转到手机淘宝的分享界面
	public static final String ACTION_START_ALLSPARK_DETAIL = "action_start_tb_allspark_detail"; // 跳转到手机淘宝的分享详情界面
	public static final String ALLSPARK_PARAM_SNSID = "id"; // 跳转到分享详情所需参数
	public static final String ALLSPARK_PARAM_FEEDID = "feed_id"; // 跳转到分享详情所需参数

	public static final String ACTION_START_ORDERLIST = "action_start_tb_orderlist"; // 跳转到手机淘宝的订单列表

	public static final String PARAM_USER_ID = "userid"; // 当前用户id
	public static final String PARAM_CALLER = "caller"; // 来源标识
	public static final String CALLER_WX = "wangxin"; // wx
}
