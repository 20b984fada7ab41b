/* Stand-in for the maker's API-gateway SDK: keeps the SDK properties registered. */
package mtopsdk.mtop.global;

import java.util.concurrent.ConcurrentHashMap;

public class SDKUtils {
    private static final ConcurrentHashMap<String, String> sProperties = new ConcurrentHashMap<String, String>();

    public static void registerMtopSdkProperty(String key, String value) {
        sProperties.put(key, value);
    }
}
