package android.taobao.richview;

/**
 * Called by DownRefreshControler when a released pull reaches past its view's height. The view then shows
 * "refreshing" until onRefreshComplete.
 */
public interface OnRefreshListener {
    /** The header was pulled down and released: refresh. */
    void onPullDownRefresh();

    /** The footer was pulled up and released: load more. */
    void onPullUpRefresh();
}
