/*
 * Turns vertical drags at the scroll view's top or bottom edge into padding changes on a header or
 * footer view, and runs the slides that open or close them. onTouchEvent picks the part to pull on
 * the first move that reaches an edge, sets its offset on each later move, and on release either
 * enters the refreshing state or slides back. onRefreshComplete later closes a part that is
 * refreshing. Offsets animate through the shared Scroller, which both mTick and the scroll view's
 * onScrollerStateChanged calls advance, and mSliding names the one part it drives.
 */
package android.taobao.richview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Pull-to-refresh engine of DownOrUpRefreshScrollView. At the top edge a downward drag reveals the header (its top
 * padding goes from -height towards 0 by half the finger's travel), at the bottom edge an upward drag reveals the
 * footer (bottom padding). Released once the whole view shows, it stays open in the refreshing state and the
 * listener is told; otherwise it slides back. onRefreshComplete slides it back. Slides run on the scroll view's
 * Scroller, whose ticks come back through onScrollerStateChanged.
 */
public class DownRefreshControler {
    /** Finger travel per pixel of the revealed view. */
    private static final int PULL_RATIO = 2;
    /**
     * Scroller duration in milliseconds for every open or close slide.
     */
    private static final int SLIDE_DURATION = 300;
    /** DownRefreshHeadViewManager states. */
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    /**
     * Set to null by destroy, after which onTouchEvent ignores every event.
     */
    private IViewEdgeJudge mEdgeJudge;
    private Context mContext;
    private Scroller mScroller;
    private OnRefreshListener mListener;
    private Part mHeader;
    private Part mFooter;
    /** The part being pulled, and the one the Scroller slides. */
    private Part mPulling;
    private Part mSliding;
    /**
     * Whether mStartY holds a start point for the current gesture; cleared on UP or CANCEL so the
     * next MOVE can restart the count.
     */
    private boolean mTracking;
    private float mStartY;

    /**
     * One pullable view and the side it sits on. Its offset is the top padding for the header and
     * the bottom padding for the footer. It runs from minus the view's height (hidden) to 0 (fully
     * shown), and past 0 while over-pulled.
     */
    private static class Part {
        final DownRefreshHeadViewManager view;
        final boolean isHeader;
        int state = DONE;

        Part(DownRefreshHeadViewManager view, boolean isHeader) {
            this.view = view;
            this.isHeader = isHeader;
        }

        int getOffset() {
            return isHeader ? view.getPaddingTop() : view.getPaddingBottom();
        }

        void setOffset(int offset) {
            if (isHeader) {
                view.setPadding(0, offset, 0, 0);
            } else {
                view.setPadding(0, 0, 0, offset);
            }
        }

        /**
         * Tells the view only on a real change, passing whether the state being left was
         * RELEASE_TO_REFRESH, so repeated moves within one state do nothing.
         */
        void setState(int newState) {
            if (newState != state) {
                view.changeHeaderViewByState(newState, state == RELEASE_TO_REFRESH);
                state = newState;
            }
        }
    }

    public DownRefreshControler(IViewEdgeJudge edgeJudge, Context context, Scroller scroller) {
        mEdgeJudge = edgeJudge;
        mContext = context;
        mScroller = scroller;
    }

    /**
     * arrowDrawableId: the arrow's drawable (0: none); progressViewID: a layout to inflate as the progress view (0:
     * the default small spinner).
     */
    public void enablePullDownRefresh(int arrowDrawableId, int progressViewID) {
        // Later calls do nothing, so the first arrow and progress view stay.
        if (mHeader == null) {
            mHeader = new Part(createView(arrowDrawableId, progressViewID, DownRefreshHeadViewManager.TYPE_HEADER), true);
            mEdgeJudge.setHeadView(mHeader.view.getView());
        }
    }

    public void enablePullUpRefresh(int arrowDrawableId, int progressViewID) {
        if (mFooter == null) {
            mFooter = new Part(createView(arrowDrawableId, progressViewID, DownRefreshHeadViewManager.TYPE_FOOTER), false);
            mEdgeJudge.setFooterView(mFooter.view.getView());
        }
    }

    private DownRefreshHeadViewManager createView(int arrowDrawableId, int progressViewID, int type) {
        // Inflated with no parent, so no layout params from a root are applied.
        View progress = progressViewID == 0 ? null : LayoutInflater.from(mContext).inflate(progressViewID, null);
        return new DownRefreshHeadViewManager(mContext,
                arrowDrawableId == 0 ? null : mContext.getResources().getDrawable(arrowDrawableId), progress, type);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Returns true for events spent on a pull and false for the rest.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEdgeJudge == null) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTracking = true;
                mStartY = y;
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // The scroll view may get no DOWN when a child took it, so the first MOVE starts the count.
                if (!mTracking) {
                    mTracking = true;
                    mStartY = y;
                }
                // Half the finger's travel, cut to whole pixels: a 161.7 px drag down gives (int)
                // 161.7 = 161, then 161 / 2 = 80. Upward drags give negative values.
                int travel = (int) (y - mStartY) / PULL_RATIO;
                // The part is fixed once per gesture: down at the top edge takes the header, up at
                // the bottom edge the footer. A part already refreshing, or never enabled, is
                // skipped.
                if (mPulling == null) {
                    if (travel > 0 && canPull(mHeader) && mEdgeJudge.hasArrivedTopEdge()) {
                        mPulling = mHeader;
                    } else if (travel < 0 && canPull(mFooter) && mEdgeJudge.hasArrivedBottomEdge()) {
                        mPulling = mFooter;
                    } else {
                        // Not at that edge yet: count from here.
                        mStartY = y;
                        // Falls out to return false, leaving the event to the scroll view.
                        break;
                    }
                    // A pull that starts during a slide first snaps that slide to its end, so the
                    // Scroller no longer moves the view being pulled.
                    finishSlide();
                }
                int height = mPulling.view.getHeight();
                // Moving back past the start keeps reveal at 0 and the view hidden, while mPulling
                // stays set until the finger lifts. With a 120 px view, travel 80 gives offset -40
                // and PULL_TO_REFRESH; travel 130 gives offset 10, over-pulled, and
                // RELEASE_TO_REFRESH.
                int reveal = Math.max(0, mPulling.isHeader ? travel : -travel);
                mPulling.setOffset(reveal - height);
                mPulling.setState(reveal >= height ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                if (mPulling.isHeader) {
                    mEdgeJudge.keepTop();
                } else {
                    mEdgeJudge.keepBottom();
                }
                // Consumed, so the pull is not also handled as a scroll.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                // CANCEL ends a pull exactly as UP does.
                Part part = mPulling;
                mPulling = null;
                if (part != null) {
                    if (part.state == RELEASE_TO_REFRESH) {
                        part.setState(REFRESHING);
                        // Slides to offset 0, which takes back any over-pull; the part stays open
                        // until onRefreshComplete.
                        slide(part, 0);
                        if (mListener != null) {
                            if (part.isHeader) {
                                mListener.onPullDownRefresh();
                            } else {
                                mListener.onPullUpRefresh();
                            }
                        }
                    } else {
                        part.setState(DONE);
                        // A release short of the full height closes the view again without calling
                        // the listener.
                        slide(part, -part.view.getHeight());
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean canPull(Part part) {
        // A part that is refreshing cannot be pulled again before onRefreshComplete, and a part
        // that was never enabled is null.
        return part != null && part.state != REFRESHING;
    }

    /** Puts a view still sliding at its end. */
    private void finishSlide() {
        if (mSliding != null) {
            // getFinalY is the target offset given to startScroll, so the view lands where the
            // slide would have ended.
            mSliding.setOffset(mScroller.getFinalY());
            mSliding = null;
        }
        // Runs even with nothing sliding, so the Scroller is idle before a new pull or slide.
        mScroller.forceFinished(true);
    }

    private void slide(Part part, int to) {
        finishSlide();
        // The slide starts from the current offset, so a release while over-pulled or half open
        // animates from where the view is. The Scroller's y value is the offset itself.
        int from = part.getOffset();
        mSliding = part;
        mScroller.startScroll(0, from, 0, to - from, SLIDE_DURATION);
        // Starts the frame loop in mTick on the part's own view.
        part.view.getView().postOnAnimation(mTick);
    }

    /** Besides the scroll view's computeScroll, a frame callback reads the Scroller, so a slide runs even undrawn. */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mSliding != null) {
                View view = mSliding.view.getView();
                boolean running = mScroller.computeScrollOffset();
                // This loop and the scroll view's ticks both go through onScrollerStateChanged, so
                // the offset follows the Scroller whichever of them reports it.
                onScrollerStateChanged(mScroller.getCurrY(), running);
                if (running) {
                    view.postOnAnimation(this);
                }
            }
        }
    };

    /** A Scroller tick: currY is the sliding view's offset; the last one comes with stillRunning false. */
    public void onScrollerStateChanged(int currY, boolean stillRunning) {
        // Ticks that arrive after a slide was finished, replaced or cleared by destroy find
        // mSliding null and change nothing.
        if (mSliding != null) {
            mSliding.setOffset(currY);
            if (!stillRunning) {
                mSliding = null;
            }
        }
    }

    /** Ends a refresh or load-more: the view shows "done" and slides back out of sight. */
    public void onRefreshComplete() {
        // Both header and footer are checked, so one call closes whichever one is refreshing.
        Part[] parts = {mHeader, mFooter};
        for (Part part : parts) {
            if (part != null && part.state == REFRESHING) {
                part.setState(DONE);
                slide(part, -part.view.getHeight());
            }
        }
    }

    /**
     * Stops any slide and drops the listener and the edge judge; the header and footer stay
     * created.
     */
    public void destroy() {
        if (mScroller != null) {
            mScroller.forceFinished(true);
        }
        mListener = null;
        mEdgeJudge = null;
        mPulling = null;
        mSliding = null;
    }
}
