/* Stand-in for the maker's API-gateway SDK: receives the SDK's analytics events. */
package mtopsdk.common.ut;

import java.util.Map;

public interface UTCallback {
    void onCommit(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
