/* Stand-in for the maker's API-gateway SDK: the sandbox base URL, set by the app. */
package mtopsdk.mtop.util;

public class MtopProxyConstant {
    public static String BASE_URL_ENV_TEST_SANDBOX;
}
