/* Stand-in for the maker's API-request SDK: the handler type ApiRequestMgr keeps for unlocked redirect URLs. */
package android.taobao.apirequest;

public interface UnlockedRedirectUrlHandler {
}
