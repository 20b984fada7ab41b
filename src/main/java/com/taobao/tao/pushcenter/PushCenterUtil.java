/*
 * Answers whether push notifications are on by reading the message-centre settings of the running
 * application, reached through Globals, so callers need no context.
 */
package com.taobao.tao.pushcenter;

import com.taobao.tao.Globals;
import com.taobao.tao.settingconfig.TBConfigReader;

public class PushCenterUtil {
    /**
     * The master push switch: the notification-service setting ("is_OpenService" in TBMSGCONFIG),
     * read through TBConfigReader so its default applies.
     */
    public static boolean getPushCenterSwitcher() {
        return TBConfigReader.readConfig(Globals.getApplication()).isNotificationOn;
    }
}
