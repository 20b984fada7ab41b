/*
 * Wraps one DownRefreshHeadView and drives it through refresh states. The constructor builds the
 * view, measures its natural size, and hides it with a negative top padding (header) or bottom
 * padding (footer) equal to that height. Callers reveal it by passing smaller offsets to
 * setPadding, and report progress through changeHeaderViewByState, which swaps the arrow, spinner
 * and tip text and rotates the arrow. setFinish(true) freezes the view on a finished message and
 * makes later state changes return early. Tip texts come from setTipArray, or from built-in
 * Chinese defaults when no array is set.
 */
package android.taobao.richview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 下拉刷新头视图的管理器，它集合了头视图对象及其相关操作的抽象封装。
 */
@Deprecated
public class DownRefreshHeadViewManager {

	private static final String TAG = "listview";


    /** 下拉刷新的头视图，默认显示“下拉刷新”提示 */
    public static final int TYPE_HEADER = 1;
    /** 上拉加载更多的底部视图，默认显示“上拉加载更多” */
    public static final int TYPE_FOOTER = 2;


	private DownRefreshHeadView headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;

	private View progressBar;
	
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	
	private LayoutInflater inflater;
	
	/**
	 * Natural size measured once in the constructor. getHeight and getWidth return these values,
	 * not the view's current laid-out size, which shrinks as the padding goes negative.
	 */
	private int headContentWidth;
	private int headContentHeight;

    /** 是否是顶部的下拉刷新还是底部的 */
    private int mViewType;

    private String [] mTipArray;

    /**
     * While true, changeHeaderViewByState returns without touching the views.
     */
    private boolean mIsFinish = false;

	
	/**
	 * 
	 * @param context
	 * @param imageDrawable：下拉或回弹的拉动动画
	 * @param progressBar：刷新加载时动画
	 * @param viewType：当前视图是顶部的下拉还是底部的上拉
	 */
	public DownRefreshHeadViewManager(Context context,Drawable imageDrawable,View progressBar,int viewType) {
		

		
		inflater = LayoutInflater.from(context);
		
		

		headView = new DownRefreshHeadView(context,imageDrawable,progressBar);
		// Both the view and this manager key their hide direction on this value: TYPE_HEADER means
		// top padding, and any other value means bottom padding.
		headView.setType(viewType);
		

		//从加载好的head视图中获得相应视图，交由管理器来操作
		arrowImageView = headView.getArrow();

		this.progressBar = headView.getProgressbar();

		
		tipsTextview = headView.getrefreshStateText();//获取head视图中的刷新状态
		lastUpdatedTextView = headView.getLastRefreshText();//获取head视图中的刷新时间视图

		//用于计算head视图的长宽
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		//通过padding偏移将head视图隐藏
        if(viewType == TYPE_HEADER){
		    // Example: with a measured height of 150 px, the top padding becomes -150. The
		    // wrap-content height then works out to -150 + 150 = 0, so nothing shows until the
		    // offset is brought back toward 0.
		    headView.setPadding(0, -1 * headContentHeight, 0, 0);
        }else{
            headView.setPadding(0,0, 0, -1 * headContentHeight);
        }
		headView.invalidate();

		// Flips the arrow half a turn, from 0 to -180 degrees, about its own centre in 250 ms.
		// fillAfter keeps it flipped after the animation ends.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		// Undoes the flip, from -180 back to 0 degrees, in 200 ms. This is also fill-after, so the
		// arrow stays upright.
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

        TaoLog.Logv("size", "width:" + headContentWidth + " height:"
                + headContentHeight);
		



	}

    /**
     * 隐藏时间戳视图，参数不起作用
     * @param timeAvailable
     */
	public void setTimeVisible(boolean timeAvailable){
		if(headView!=null && headView.getLastRefreshText()!=null){
			headView.getLastRefreshText().setVisibility(View.GONE);
		}
	}

	/**
	 * 设置"下拉刷新  xxx  松开刷新 xx 加载中... xx 加载完成"
	 * @param pullSort 依次为下拉、松开、刷新中、完成时的提示
	 */
	public void setTipArray(String[] pullSort){
		// When set, changeHeaderViewByState and setFinish read indexes 0 to 3 (pull, release,
		// loading, finished), so the array needs at least four entries. Null restores the built-in
		// texts.
		this.mTipArray = pullSort;
	}



    /**
     * 获取包裹了显示状态的视图
     * @return
     */
	public View getView(){
		return headView;
	}


    /**
     * 测量视图的尺寸
     * @param child
     */
	public void measureView(View child) {
		// A view not yet added to a parent has no layout params, so a full-width, wrap-content
		// height is assumed.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means UNSPECIFIED mode with size 0. For FILL_PARENT or WRAP_CONTENT
		// this gives an UNSPECIFIED child spec, so the width is measured at content size. Only a
		// fixed width gives EXACTLY.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. WRAP_CONTENT and FILL_PARENT (negative
		// constants), and 0, measure without a limit.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

    /**
     * 由视图转发设置padding的函数，控制状态视图的显示及偏移
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
	public void setPadding(int left, int top, int right, int bottom) {
		// For a header, top = 0 shows the view fully and top = -getHeight() hides it. A footer
		// uses bottom the same way.
		headView.setPadding(left, top, right, bottom);
	}

	public int getPaddingTop(){
		return headView.getPaddingTop();
	}
	public int getPaddingBottom(){
		return headView.getPaddingBottom();
	};


	public int getHeight(){
		return headContentHeight;
	}
	
	public int getWidth(){
		return headContentWidth;
	}
	
	public void setUpdatedTextView(String text){
	}

	/**
	 * Only true changes the views: the arrow is hidden but keeps its space, the spinner is
	 * removed, and the finished text shows. False only clears the flag, so the finished look stays
	 * until the next changeHeaderViewByState call.
	 */
	public void setFinish(boolean isFinish){
		this.mIsFinish = isFinish;
		if(mIsFinish){
			arrowImageView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			tipsTextview.setText((mTipArray == null) ? "加载完成" : mTipArray[3]);
		}
	}

    /**
     * 为头视图根据拉动高度设置相应的显示状态
     * @param state
     * @param isBack
     */
	public void changeHeaderViewByState(int state,boolean isBack) {

        if(mIsFinish){
            return;
        }

		// The state codes, matching the log lines, are: 0 = release to refresh, 1 = pull to
		// refresh, 2 = refreshing, 3 = done. Any other value changes nothing.
		switch (state) {
		case 0:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			// Each call replays the flip from upright, even if the arrow is already flipped.
			// Callers should report state 0 only when entering it, or the arrow will jump back and
			// rotate again.
			arrowImageView.startAnimation(animation);

            tipsTextview.setText((mTipArray == null) ? "松开刷新" : mTipArray[1]);

			TaoLog.Logv(TAG, "当前状态，松开刷新");
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			//由回弹引起的状态改变，反向旋转箭头
			if (isBack) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseAnimation);

                tipsTextview.setText((mTipArray == null) ? "下拉刷新" : mTipArray[0]);
			} else {
                tipsTextview.setText((mTipArray == null) ? "下拉刷新" : mTipArray[0]);
			}

			TaoLog.Logv(TAG, "当前状态，下拉刷新");
			break;

		case 2:
			// The spinner replaces the arrow in the shared slot. GONE keeps the hidden arrow out
			// of layout.
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			
			tipsTextview.setText((mTipArray == null) ? "正在刷新..." : mTipArray[2]);
			
			TaoLog.Logv(TAG, "当前状态,正在刷新...");

            break;
		case 3:
			// Arrow visibility is left as it was. After state 2 the arrow stays GONE, so only the
			// text shows until a state 0 or 1 call makes it visible again.
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			tipsTextview.setText((mTipArray == null) ? "下拉刷新" : mTipArray[0]);

			TaoLog.Logv(TAG, "当前状态，done");
			break;
		default:
			break;
		}
	}

}
