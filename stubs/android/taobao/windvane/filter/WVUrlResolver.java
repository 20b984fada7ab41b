/* Stand-in for the maker's web container URL resolver: there is no config server to load rules from, so it only logs. */
package android.taobao.windvane.filter;

import android.util.Log;

public class WVUrlResolver {
    public static void updateConf() {
        Log.d("WVUrlResolver", "updateConf: no config server, rules unchanged");
    }
}
