/*
 * Only string constants that name preference value keys; there are no methods or state. The
 * strings are the names stored on disk, so changing one leaves any value saved under the old name
 * unread.
 */
package com.taobao.tao.homepage.preference;

/**
 * 公用的、全局的Preference键
 */
public class AppPreferenceGlobalKeys {

    // 每升级版本均展示新用户手册
    public static final String PREF_VALUE_KEY_SHOW_LAUNCH_GUIDE_VERSION = "pvk_show_launch_guide_version";
    /**
     * Stored value key; shares the "pvk_" prefix with most keys here.
     */
    public static final String PREF_VALUE_KEY_SHOW_LOAD_CACHE_VERSION = "pvk_show_load_cache_version";
    
    // Alipay
    public static final String PREF_VALUE_KEY_SHOW_ALIPAY_LAUNCH_GUIDE_VERSION = "pvk_show_alipay_launch_guide_version";
    /**
     * Stored value key for a switch flag; the stored type is set by whoever writes it.
     */
    public static final String PREF_VALUE_KEY_ALIPAY_SWITCH = "pvk_alipay_switch";
    
    // Passive location switch
    public static final String PREF_VALUE_KEY_PASSIVE_LOCATION_SWITCH = "pl_switch";

    // 当前所在版本中手机启动APP的次数
    public static final String PREF_VALUE_KEY_LAUNCH_TIMES = "pvk_launch_times";

    // 当前所在版本中手机是否第一次启动APP
    public static final String PREF_VALUE_KEY_IS_FIRST_LAUNCH = "pvk_is_first_launch";
    
    // 悬浮列表的版本号
    public static final String PREF_VALUE_KEY_FLOAT_DATA_VERSION = "pvk_float_data_version";
    
    /**
     * This key and the latitude key below share the "pvk_float_" prefix with the float data
     * version key.
     */
    public static final String PREF_VALUE_KEY_LAST_LONGITUDE = "pvk_float_last_longitude";
    public static final String PREF_VALUE_KEY_LAST_LATITUDE = "pvk_float_last_latitude";

    // 低网模式
    public static final String PREF_VALUE_KEY_LOW_NETWORK_MODE = "pvk_low_network_mode";
    // 展示低网UI
    public static final String PREF_VALUE_KEY_DISPLAY_LOW_NETWORK_UI = "pvk_display_low_network_ui";
    // 主界面有模块展开式用户引导
    public static final String PREF_VALUE_KEY_SHOW_MAIN_GUIDE = "pvk_show_main_guide";
    /**
     * Stored value key; the value type is not set by this class.
     */
    public static final String PREF_VALUE_KEY_COUPON_USER_INFO = "pvk_coupon_user_info";
}
