/* Stand-in for the maker's API-gateway SDK string helper. */
package mtopsdk.common.util;

public class StringUtils {
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
