/* Stand-in for the maker's API-request SDK: chooses a connection type for a URL. */
package android.taobao.apirequest;

public interface IConnTypeSelector {
    int onDecideConnType(String url, Object obj);
}
