/* Stand-in for the maker's API-request SDK: gives the URL of a request and parses its answer. */
package android.taobao.apirequest;

public interface ConnectorHelper {
    String getApiUrl();

    Object asyncPaser(byte[] part);

    Object syncPaser(byte[] all);
}
