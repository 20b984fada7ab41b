/*
 * A ScrollView that wraps its content in a vertical LinearLayout, so head and footer views can sit
 * before and after it. Pull-down and pull-up refresh are handed to a DownRefreshControler that is
 * created on first use. Each touch event and each Scroller animation step is passed on to that
 * controller, and top and bottom edge checks are exposed through IViewEdgeJudge. Until one of the
 * enable methods is called, the listener and completion calls do nothing.
 */
package android.taobao.richview;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 自定义ScrollView 具备下拉刷新 和 上拉刷新功能
 */
@Deprecated
public class DownOrUpRefreshScrollView extends ScrollView  implements IViewEdgeJudge{
    private static final String TAG = "RichScrollView";

    private DownRefreshControler mDownRefreshControler = null;
    private LinearLayout mChild;
    private View mTopHeader;
    private View mBottomHeader;
    private Scroller mScroller;

    public DownOrUpRefreshScrollView(Context context) {
        super(context);
        init();
    }

    public DownOrUpRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownOrUpRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * mChild is created here but attached only in onFinishInflate; until then, setHeadView and
     * setFooterView add to a detached layout.
     */
    private void init() {
        mChild = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mChild.setLayoutParams(params);
        mChild.setOrientation(LinearLayout.VERTICAL);
    }

    public Scroller getScroller() {
        return mScroller;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 将布局中的子View移入内部的纵向LinearLayout，以便在其前后添加头部和底部View
        if (mChild != null && mChild.getParent() == null && getChildCount() != 0) {
            View child = getChildAt(0);
            removeView(child);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (mChild.getChildCount() > 1) {
                mChild.addView(child, 1, params);
            } else {
                mChild.addView(child, params);
            }
            addView(mChild);
        }
    }

    public void destroy() {
        if (mDownRefreshControler != null) {
            mDownRefreshControler.destroy();
            mDownRefreshControler = null;
        }
    }

    /**
     * The Scroller and controller are created together only once, so later enable calls reuse them
     * and pull-down and pull-up share one controller. After destroy, a new pair is built.
     */
    private void enableRefreshIfNeed() {
        if (mDownRefreshControler == null) {
            mScroller = new Scroller(getContext(), new DecelerateInterpolator());
            mDownRefreshControler = new DownRefreshControler(this, getContext(), mScroller);
        }
    }

    public void enablePullDownRefresh(int arrowDrawableId, int progressViewID) {
        enableRefreshIfNeed();
        mDownRefreshControler.enablePullDownRefresh(arrowDrawableId, progressViewID);
    }

    public void enablePullUpRefresh(int arrowDrawableId, int progressViewID) {
        enableRefreshIfNeed();
        mDownRefreshControler.enablePullUpRefresh(arrowDrawableId, progressViewID);
    }

    public DownRefreshControler getRefreshControler() {
        return mDownRefreshControler;
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        if (mDownRefreshControler != null) {
            mDownRefreshControler.setonRefreshListener(refreshListener);
        }
    }

    public void onRefreshComplete() {
        if (mDownRefreshControler != null) {
            mDownRefreshControler.onRefreshComplete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each event goes to the controller first and then to ScrollView. An exception thrown by
        // ScrollView's handling is swallowed, and the event is reported as unhandled (false).
        if (mDownRefreshControler != null) {
            mDownRefreshControler.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            default:
                try {
                    return super.onTouchEvent(ev);
                } catch (Exception e) {
                }
        }
        return false;
    }

    @Override
    public void setHeadView(View view) {
        // Index 0 places this head above the content and above any head views added earlier.
        mChild.addView(view, 0);
    }

    @Override
    public boolean hasArrivedTopEdge() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean hasArrivedBottomEdge() {
        TaoLog.Logd(TAG,"hasArrivedBottomEdge = " + (getScrollY() + getHeight() >= getChildAt(0).getHeight()));
        // Uses the first child, which is mChild after onFinishInflate, so at least one child must
        // exist. For example, 1000px of content in a 400px view scrolled to 600 gives 1000 >=
        // 1000, which is true.
        return getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is animating, the controller gets the current Y with true, and
        // postInvalidate asks for another frame, so this repeats until the animation ends. After
        // that, each call reports the final Y with false.
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                if (mDownRefreshControler != null) {
                    mDownRefreshControler.onScrollerStateChanged(mScroller.getCurrY(),true);
                }
                postInvalidate();
            } else {
                if (mDownRefreshControler != null) {
                    mDownRefreshControler.onScrollerStateChanged(mScroller.getCurrY(),false);
                }
            }
        }
        super.computeScroll();
    }

    @Override
    public void keepTop() {

    }

    @Override
    public void keepBottom() {

    }

    @Override
    public void setFooterView(View view) {
        mChild.addView(view);
    }
}
