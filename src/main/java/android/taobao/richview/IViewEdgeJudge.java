/*
 * Contract for a scrollable view that reports when it reaches its top or bottom edge and accepts
 * the pull-to-refresh header and load-more footer views.
 */
package android.taobao.richview;

import android.view.View;

@Deprecated
public interface IViewEdgeJudge {

    public boolean hasArrivedTopEdge();

    public boolean hasArrivedBottomEdge();

    /**
     * 设置顶部的下拉刷新视图
     * @param headView
     */
    public void setHeadView(View headView);

    /**
     * 设置底部的上拉加载更多视图
     * @param footerView
     */
    public void setFooterView(View footerView);

    public void keepTop();

    public void keepBottom();
}
