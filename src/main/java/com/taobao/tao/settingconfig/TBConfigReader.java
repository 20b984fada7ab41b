/*
 * Static helpers that store notification settings and request timestamps in one private
 * SharedPreferences file named by CONFIG. writeConfig and readConfig map a TBNotifySetting to and
 * from that file key by key, and readConfig falls back to the object's own field defaults for any
 * key that is absent. The save and get request-time pairs record and return epoch milliseconds,
 * and getImageDLStrategy returns an int whose default matches one of the STRATEGY_MODE values.
 * Every write goes through commit, so it runs synchronously on the calling thread.
 */
package com.taobao.tao.settingconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.taobao.util.TaoLog;

import com.taobao.tao.util.BuiltConfig;
import com.taobao.taobaocompat.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TBConfigReader {
	public static final String ACTION_RECEIVE_REGMSG = "action_receive_regmsg";
	
	public static final String CONFIG = "TBMSGCONFIG";
	public static final String CLEARCACHERATE = "clearCacheRate";
	public static final String GETLOGISTISCMSGRATE = "getLogisticsMsgRate";
	public static final String GETACTIVITYMSGRATE = "getActivityMsgRate";
	public static final String ISLOGIN = "is_Login"; 
	public static final String ISOPENSERVICE = "is_OpenService";
	public static final String RINGON = "ringOn";
	
	//微信推广
	public static final String WXPUSH = "wxPush";
	public static final String WXCHATHEAD = "wxChatHead";
	
	public static final String ISLOGISTICSON = "is_LogisticsOn";
	public static final String ISPROMOTIONON = "is_PromotionOn";    
	public static final String ISBACKGROUNDON = "is_BackgroundOn";
	public static final String ISVIBRATIONON = "is_VibrationOn";	
	public static final String ISSMARTMODE = "is_SmartMode";	
	public static final String LOGISTICT_REQUEST_TIME = "logistict_request_time"; 
	public static final String ACTIVITY_REQUEST_TIME = "activity_request_time";
	
	/**
	 * These are mutable ints, not final, and their numbers do not follow the order of the names:
	 * SMART is 1 and LOW is 2.
	 */
	public static int STRATEGY_MODE_OFF = 0;
	public static int STRATEGY_MODE_LOW = 2;
	public static int STRATEGY_MODE_SMART = 1;
	public static int STRATEGY_MODE_HIGH = 3;
	/**
	 * Writes nine settings through one editor and one commit, so they are stored together; the
	 * boolean that commit returns is ignored. The smart-mode and request-time keys are not written
	 * here.
	 */
	public static void writeConfig(TBNotifySetting config,Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt(TBConfigReader.CLEARCACHERATE, config.clearCacheRate);
		editor.putInt(TBConfigReader.GETLOGISTISCMSGRATE, config.getLogisticsMsgRate);
		editor.putInt(TBConfigReader.GETACTIVITYMSGRATE, config.getActivityMsgRate);
		editor.putBoolean(TBConfigReader.ISOPENSERVICE, config.isNotificationOn);
		editor.putBoolean(TBConfigReader.RINGON, config.isRingOn);
		editor.putBoolean(TBConfigReader.ISLOGISTICSON, config.isLogisticsOn);
		editor.putBoolean(TBConfigReader.ISPROMOTIONON, config.isPromotionOn);
		editor.putBoolean(TBConfigReader.ISBACKGROUNDON, config.isBackgroundOn);
		editor.putBoolean(TBConfigReader.ISVIBRATIONON, config.isVibrationOn);
		editor.commit();
	}
	
	/**
	 * Starts from a new TBNotifySetting, so each getter's default is that object's current field
	 * value, and a key that was never written keeps it.
	 */
	public static TBNotifySetting readConfig(Context context){
		TBNotifySetting config = new TBNotifySetting();
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		// One-time reset: when the build flag turns the background service off and the
		// hasReSetBack marker is absent, this stores isBackgroundOn as false and sets the marker.
		// Later calls skip the block, so a background value saved afterwards is read back
		// unchanged.
		if(!BuiltConfig.getBoolean(R.string.backgroud_service_on) && !sharedPreferences.getBoolean("hasReSetBack", false)){
			config.isBackgroundOn = false;
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(TBConfigReader.ISBACKGROUNDON, false);
			editor.putBoolean("hasReSetBack", true);
			editor.commit();
		}
		config.clearCacheRate = sharedPreferences.getInt(TBConfigReader.CLEARCACHERATE, config.clearCacheRate);
		config.getLogisticsMsgRate = sharedPreferences.getInt(TBConfigReader.GETLOGISTISCMSGRATE, config.getLogisticsMsgRate);
		config.getActivityMsgRate = sharedPreferences.getInt(TBConfigReader.GETACTIVITYMSGRATE,config.getActivityMsgRate);
		config.isRingOn = sharedPreferences.getBoolean(TBConfigReader.RINGON, config.isRingOn);
		config.isLogisticsOn = sharedPreferences.getBoolean(TBConfigReader.ISLOGISTICSON, config.isLogisticsOn);
		config.isPromotionOn = sharedPreferences.getBoolean(TBConfigReader.ISPROMOTIONON, config.isPromotionOn);
		// On the call where the reset block ran, this reads the false it has just committed.
		config.isBackgroundOn = sharedPreferences.getBoolean(TBConfigReader.ISBACKGROUNDON, config.isBackgroundOn);
		config.isVibrationOn = sharedPreferences.getBoolean(TBConfigReader.ISVIBRATIONON, config.isVibrationOn);
		config.isNotificationOn = sharedPreferences.getBoolean(TBConfigReader.ISOPENSERVICE, config.isNotificationOn);
		
		return config;
	}
	
	
	/**
	 * Removes ISLOGIN plus eight settings keys. ISBACKGROUNDON, hasReSetBack, both request times
	 * and ISSMARTMODE stay, so a later readConfig still returns the stored background flag.
	 */
	public static void removeConfig(Context context){		
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.remove(TBConfigReader.ISLOGIN);
		editor.remove(TBConfigReader.CLEARCACHERATE);
		editor.remove(TBConfigReader.GETLOGISTISCMSGRATE);
		editor.remove(TBConfigReader.GETACTIVITYMSGRATE);
		editor.remove(TBConfigReader.ISOPENSERVICE);
		editor.remove(TBConfigReader.RINGON);
		editor.remove(TBConfigReader.ISLOGISTICSON);
		editor.remove(TBConfigReader.ISPROMOTIONON);
		editor.remove(TBConfigReader.ISVIBRATIONON);
		editor.commit();
	}
	
	/**
	 * Returns the epoch milliseconds stored by saveLogisticRequestTime, or 0 if nothing was saved,
	 * which reads as far in the past when compared with the current time.
	 */
	public static long getLogisticRequestTime(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(TBConfigReader.LOGISTICT_REQUEST_TIME, 0);
	}
	
	public static long getActivityRequestTime(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(TBConfigReader.ACTIVITY_REQUEST_TIME, 0);
	}
	
	public static void saveLogisticRequestTime(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// One Date supplies both the stored milliseconds and the logged text; the formatted string
		// uses the default time zone and only goes to the debug log.
		Date date = new Date();
		long time =date.getTime(); 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datestr = formatter.format(date);
		TaoLog.Logd("Taobao", "TBMsgCenterSrc saveLogisticRequestTime :"+datestr+" time="+time);
		editor.putLong(TBConfigReader.LOGISTICT_REQUEST_TIME, time);
		editor.commit();
	}
	
	/**
	 * Same steps as saveLogisticRequestTime, but under ACTIVITY_REQUEST_TIME, which
	 * getActivityRequestTime reads back.
	 */
	public static void saveActivityRequestTime(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		Date date = new Date();
		long time =date.getTime(); 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datestr = formatter.format(date);
		TaoLog.Logd("Taobao", "TBMsgCenterSrc saveActivityRequestTime :"+datestr+" time="+time);
		editor.putLong(TBConfigReader.ACTIVITY_REQUEST_TIME, time);
		editor.commit();
	}
	
	public static int getImageDLStrategy(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TBConfigReader.CONFIG, Context.MODE_PRIVATE);
		// The default 1 equals STRATEGY_MODE_SMART, so an unset key yields smart mode; despite its
		// name, ISSMARTMODE holds this int rather than a boolean.
		return sharedPreferences.getInt(TBConfigReader.ISSMARTMODE, 1);
	}
}
