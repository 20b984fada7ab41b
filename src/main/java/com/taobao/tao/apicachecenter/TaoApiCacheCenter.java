/*
 * Keeps a process-wide tree of ApiCacheGroup nodes: a lazily created root, per-user ":mytaobao"
 * and ":logistic" children, and beneath those, groups named by order-list type or order id. The
 * getters that take a user nick create missing nodes on first use and record that user's two child
 * groups in static fields. The no-argument getters and the invalidation methods read those fields.
 * Until such a getter has run, the fields are null and invalidation does nothing. An order
 * operation invalidates only the list groups that operation touches.
 */
package com.taobao.tao.apicachecenter;

import android.taobao.apirequest.ApiCacheGroup;

import cyvolor.com.tao.mtop.order.helper.OrderOperateEnum;
import cyvolor.com.tao.mtop.order.helper.OrderStatusId;

public class TaoApiCacheCenter {
	/**
	 * Assigned only in getRootApiCacheGroup, on its first call.
	 */
	private static ApiCacheGroup mRootApiCacheGroup = null;
	/**
	 * Assigned only by getMyTaoBaoApiCacheGroup(String), so it follows the most recent nick passed
	 * there; it is null until then.
	 */
	private static ApiCacheGroup mTaoBaoApiCacheGroup = null;
	/**
	 * Assigned only by getLogisticApiCacheGroup(String), likewise following the last nick; it is
	 * null until then.
	 */
	private static ApiCacheGroup mLogisticApiCacheGroup = null;
	
	public static ApiCacheGroup getRootApiCacheGroup() {
		if ( mRootApiCacheGroup == null )
		{
			mRootApiCacheGroup = new ApiCacheGroup("RootApiCacheGroup");
		}
		return mRootApiCacheGroup;
	}
	public static ApiCacheGroup getMyTaoBaoApiCacheGroup() {
		return mTaoBaoApiCacheGroup;
	}
	public static ApiCacheGroup getLogisticApiCacheGroup() {
		return mLogisticApiCacheGroup;
	}
	
	//清除根目录(所有缓存)
	public static void invalidAllApiCacheGroup()
	{
		// Does not create the root, so if no group was ever requested there is nothing to clear.
		if ( mRootApiCacheGroup != null) {
			mRootApiCacheGroup.invalidAllCache();
		}
	}
	public static void invalidMyTaoBaoApiCacheGroup()
	{

		if ( mTaoBaoApiCacheGroup != null ) {
			// Invalidates the child through the root, addressed by the child's group key, for
			// example "nick:mytaobao".
			getRootApiCacheGroup().invalidCacheGroup( mTaoBaoApiCacheGroup.getGroupKey() );
		}
	}
	
	public static void invalidLogisticApiCacheGroup()
	{
		if ( mLogisticApiCacheGroup != null ) {
			getRootApiCacheGroup().invalidCacheGroup( mLogisticApiCacheGroup.getGroupKey() );
		}
	}
	
	public static void updateCacheByOrderOperate(OrderOperateEnum orderOpt, String orderId)
	{
		
		if (mTaoBaoApiCacheGroup == null)
    		return;
    	
    	// For every operation, both the entry under the group's own key and the sub-group named by
    	// the order id are invalidated; the branches below add the list groups each operation
    	// affects.
    	mTaoBaoApiCacheGroup.invalidCache(mTaoBaoApiCacheGroup.getGroupKey());
    	mTaoBaoApiCacheGroup.invalidCacheGroup(orderId);
		
    	// PAY and HELP_PAY clear waitToPayOrderList, waitToShipmentOrderList and allOrderList,
    	// while an operation matching no branch clears only the two items above.
    	if ( orderOpt == OrderOperateEnum.PAY || orderOpt == OrderOperateEnum.HELP_PAY )
    	{
    		
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.WAIT_TO_PAY_ORDERS));
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.WAIT_TO_SHIPMENTS_ORDERS));
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.ALL_ORDERS));
    		
    	}else if ( orderOpt == OrderOperateEnum.CANCEL_ORDER )
    	{
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.WAIT_TO_PAY_ORDERS));
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.ALL_ORDERS));
    	}else if ( orderOpt == OrderOperateEnum.CONFIRM_GOOD )
    	{
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.WAIT_TO_CONFIRM_ORDERS));
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.WAIT_TO_EVALUATE_ORDERS));
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.ALL_ORDERS));
    	}else if ( orderOpt == OrderOperateEnum.RATE_ORDER )
    	{
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.WAIT_TO_EVALUATE_ORDERS));
    		mTaoBaoApiCacheGroup.invalidCacheGroup(orderStatusIdToString(OrderStatusId.ALL_ORDERS));
    	}
		
	}
	//从缓存中删除该订单，使刷新时重新请求。
	public static void cleanRefundCache(String orderId) {
		if (mTaoBaoApiCacheGroup == null)
    		return;
    	// Invalidates the whole group through the root before the two narrower invalidations
    	// below.
    	invalidMyTaoBaoApiCacheGroup();
    	//清理主订单列表
    	mTaoBaoApiCacheGroup.invalidCache(mTaoBaoApiCacheGroup.getGroupKey());
    	//清除该订单的分组
    	mTaoBaoApiCacheGroup.invalidCacheGroup(orderId);
   	
	}
	/**
	 * 获取用户的ApiCacheGroup, 它是RootApiCacheGroup的子级
	 */
	public static ApiCacheGroup getMyTaoBaoApiCacheGroup(String userNick) {
		//第一级
		
		String taobaoMytaobaoStr = userNick + ":mytaobao";
		// Key example: nick "u1" gives "u1:mytaobao", and a null nick gives "null:mytaobao" by
		// string concatenation.
		ApiCacheGroup tbMytaobaoGroup = getRootApiCacheGroup().getSubGroup(taobaoMytaobaoStr);
		// The group asked for becomes the current one, whether it is created here or already exists.
		if ( tbMytaobaoGroup == null )
		{
			tbMytaobaoGroup = new ApiCacheGroup( taobaoMytaobaoStr );
			getRootApiCacheGroup().addApiCacheGroup(tbMytaobaoGroup);
		}
		mTaoBaoApiCacheGroup = tbMytaobaoGroup;
		
		return tbMytaobaoGroup;
	}
	
	
	
	private static String orderStatusIdToString(OrderStatusId statusId) {
		
		String str = null;
		
		// statusId must not be null, because switching on a null enum throws NullPointerException.
		switch (statusId) {
		case ALL_ORDERS : str = "allOrderList"; break;
		case LOGISTIC_INFO: str = "logisticList"; break;
		case HISTORY_ORDERS:str = "historyOrderList";break;
		case WAIT_TO_PAY_ORDERS : str = "waitToPayOrderList"; break;
		case WAIT_TO_CONFIRM_ORDERS : str = "waitToConfirmOrderList"; break;
		case WAIT_TO_EVALUATE_ORDERS : str = "waitToRateOrderList"; break;
		case WAIT_TO_SHIPMENTS_ORDERS : str = "waitToShipmentOrderList"; break;
		case REFUND_ORDERS : str = "refundOrderList";break;
		case PAYED__ORDERS : str = "payedOrderList";break;
		default:
			break;
		}
		
		// A status with no case falls back to its numeric value as text, so a value of 7 becomes
		// "7".
		str = str == null ? Integer.toString(statusId.getValue()) : str;
		
		return str;
	}

	/**
	 * 获取用户订单列表的ApiCacheGroup, 它是tbMytaobaoGroup的子级
	 * @param statusId 要查询的订单列表的类型。
	 * 				参见OrderStatusId枚举
	 */
	public static ApiCacheGroup getOrderListApiCacheGroup(String userNick, OrderStatusId statusId) {
		
		// Calling getMyTaoBaoApiCacheGroup also makes this nick's group the current one for the
		// invalidation methods.
		String orderListStr = orderStatusIdToString(statusId);
		
		ApiCacheGroup tbMytaobaoGroup = getMyTaoBaoApiCacheGroup(userNick);
		// A child is created and attached only when getSubGroup finds none under this name.
		ApiCacheGroup cacheGrp = tbMytaobaoGroup.getSubGroup(orderListStr);
		
		if ( cacheGrp == null )
		{
			cacheGrp = new ApiCacheGroup( orderListStr );
			tbMytaobaoGroup.addApiCacheGroup(cacheGrp);
		}
		
		return cacheGrp;
	}
	
	/**
	 * 获取用户订单数据的ApiCacheGroup，它是tbMytaobaoGroup的子级
	 */
	public static ApiCacheGroup getOrderDataApiCacheGroup(String userNick, String orderId) {
		
		// Order detail groups sit beside the list groups under the user group, keyed by the raw
		// order id; updateCacheByOrderOperate invalidates them by that id.
		String orderDataGrpStr =  orderId;
		
		ApiCacheGroup tbMytaobaoGroup = getMyTaoBaoApiCacheGroup(userNick);
		ApiCacheGroup cacheGrp = tbMytaobaoGroup.getSubGroup(orderDataGrpStr);
		
		if ( cacheGrp == null )
		{
			cacheGrp = new ApiCacheGroup( orderDataGrpStr );
			tbMytaobaoGroup.addApiCacheGroup( cacheGrp );
		}
		
		return cacheGrp;
	}
	
	/**
	 * 获取物流的ApiCacheGroup, 它是RootApiCacheGroup的子级，与mytaobao同级。
	 */
	public static ApiCacheGroup getLogisticApiCacheGroup(String userNick) {
		
		String taobaoLogisticStr = userNick + ":logistic";
		ApiCacheGroup tbLogisticGroup = getRootApiCacheGroup().getSubGroup(taobaoLogisticStr);
		if ( tbLogisticGroup == null )
		{
			tbLogisticGroup = new ApiCacheGroup( taobaoLogisticStr );
			getRootApiCacheGroup().addApiCacheGroup(tbLogisticGroup);
		}
		// As with the my-taobao group, the group asked for becomes the current one.
		mLogisticApiCacheGroup = tbLogisticGroup;
		
		return tbLogisticGroup;
	}
	
	/**
	 * 获取物流列表的ApiCacheGroup，它是tbLogisticGroup的子级
	 */
	public static ApiCacheGroup getLogisticListApiCacheGroup(String userNick) {
		
		String logisticListStr = orderStatusIdToString(OrderStatusId.LOGISTIC_INFO);
		
		// This also makes this nick's logistic group the current one.
		ApiCacheGroup tbLogisticGroup = getLogisticApiCacheGroup(userNick);
		ApiCacheGroup cacheGrp = tbLogisticGroup.getSubGroup(logisticListStr);
		
		if ( cacheGrp == null )
		{
			cacheGrp = new ApiCacheGroup( logisticListStr );
			tbLogisticGroup.addApiCacheGroup( cacheGrp );
		}
		
		return cacheGrp;
	}
	
	public static ApiCacheGroup getOrderDataForLogisticDetailApiCacheGroup(String userNick, String orderId) {
		
		// This detail group lives under the logistic group, apart from the same order's group
		// under the user group.
		String orderDataGrpStr =  orderId;
		
		ApiCacheGroup tbLogisticGroup = getLogisticApiCacheGroup(userNick);
		ApiCacheGroup cacheGrp = tbLogisticGroup.getSubGroup(orderDataGrpStr);
		
		if ( cacheGrp == null )
		{
			cacheGrp = new ApiCacheGroup( orderDataGrpStr );
			tbLogisticGroup.addApiCacheGroup( cacheGrp );
		}
		
		return cacheGrp;
	}
	//清除我的淘宝及物流缓存
	public static void clearMytaobaoCache(){
		//清除我的淘宝缓存
	    if (getMyTaoBaoApiCacheGroup()!=null){
	    	// Each group is printed and then invalidated through the root; a group whose getter
	    	// has never run is skipped.
	    	getMyTaoBaoApiCacheGroup().printMemoryStorageStructure();
	    	invalidMyTaoBaoApiCacheGroup();
	    }
	    //清除物流缓存
	    if (getLogisticApiCacheGroup()!=null){
	    	getLogisticApiCacheGroup().printMemoryStorageStructure();
	    	invalidLogisticApiCacheGroup();
	    }
	}
}
