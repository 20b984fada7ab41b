/* Stand-in for the maker's SmartBar helper: a device has a SmartBar only when its ActionBar offers tabs at the bottom. */
package android.support.v7.smartbar;

import android.app.ActionBar;

public class SmartBarUtils {
    public static boolean isSupportSmartBar() {
        try {
            ActionBar.class.getMethod("setTabsShowAtBottom", boolean.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
