/* Stand-in for the maker's activity hook of the transition back-port: it cannot hook on this runtime and says so. */
package android.support.hook;

import android.util.Log;

public class ActivityHook {
    public boolean active() {
        Log.w("ActivityHook", "can't hook activities on this runtime");
        return false;
    }
}
