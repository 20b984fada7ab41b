/* Stand-in for the maker's API-gateway SDK: the log switch read by TBSdkLog. */
package mtopsdk.mtop.global;

public class MtopSDK {
    private static volatile boolean sLogSwitch = true;

    public static void setLogSwitch(boolean on) {
        sLogSwitch = on;
    }

    public static boolean isLogSwitchOn() {
        return sLogSwitch;
    }
}
