/*
 * Plain holder of public fields with no logic; all six switches default to on, and the three rates
 * default to 7, 30 and 60.
 */
package com.taobao.tao.settingconfig;

/**
 * Message-centre settings that TBConfigReader reads from and writes to the "TBMSGCONFIG" prefs. The values here are
 * the defaults for keys not stored yet.
 */
public class TBNotifySetting {
    public int clearCacheRate = 7;
    public int getLogisticsMsgRate = 30;
    public int getActivityMsgRate = 60;
    public boolean isNotificationOn = true;
    public boolean isRingOn = true;
    public boolean isLogisticsOn = true;
    public boolean isPromotionOn = true;
    public boolean isBackgroundOn = true;
    public boolean isVibrationOn = true;
}
