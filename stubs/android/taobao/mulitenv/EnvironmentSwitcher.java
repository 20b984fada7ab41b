/* Stand-in for the maker's environment switcher: there is no switch UI here, so no test project is chosen. */
package android.taobao.mulitenv;

public class EnvironmentSwitcher {
    public static String getProjectId() {
        return null;
    }
}
