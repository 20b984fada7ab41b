/* Stand-in for the maker's API-gateway SDK: keeps the analytics callback the SDK reports through. */
package mtopsdk.common.ut.util;

import mtopsdk.common.ut.UTCallback;

public class UTAdapterUtil {
    private static UTCallback sCallback;

    public static void setUtCallback(UTCallback callback) {
        sCallback = callback;
    }
}
