/*
 * Floating view that follows the finger and, on release, snaps to the left or right screen edge
 * with an overshooting translate animation. Its position lives in realLeft and realTop, computed
 * from Constants screen sizes and applied directly through layout() rather than through layout
 * params. The touch start point and gesture state are static, so they are shared by every
 * instance. After a gesture, callers read isScrolled to tell a drag of at least 5 dp from a tap.
 * Three alpha states (active, frozen at half alpha, hidden) are kept in mToolkitState, and touches
 * are ignored only while hidden.
 */
package android.taobao.view;

import android.content.Context;
import android.os.Handler;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.taobao.tao.util.Constants;

/**
 * 可拖动的悬浮View，松手后自动贴靠到屏幕左右边缘
 * 
 */

@Deprecated
public class SlidingView extends FrameLayout implements Animation.AnimationListener {

	/**
	 * Size in dp, turned into pixels by multiplying by screen_density; being static and non-final,
	 * a change affects every instance.
	 */
	public static int WIDTH = 60;
	public static int HEIGHT = 60;
	
	public static final int ACTIVATE_TOOLKIT = 101;
	public static final int FREEZE_TOOLKIT = 100;
	public static final int HIDE_TOOLKIT = 102;
	
	/**
	 * Both paddings are computed once, when the class loads, from the density at that moment.
	 */
	public static final int PADDING_EDGE = (int) (16 * Constants.screen_density);
	public static final int PADDING_VERTICAL = (int) (50 * Constants.screen_density);
	
	private static float mTouchStartX = 0f,mTouchStartY = 0f;
	private static float state = 0;	

	/**
	 * Default bottom-right spot: a width of 1080 at density 3 gives 1080 - 48 - 180 = 852.
	 */
	public int realLeft = Constants.screen_width -PADDING_EDGE- (int)(WIDTH*Constants.screen_density) ;
	public int realTop = Constants.screen_height-PADDING_VERTICAL - (int)(HEIGHT*Constants.screen_density);
	public int realRight;
	public int realBottom;
	/**
	 * Cleared by the first handled touch.
	 */
	public boolean needDefaultLayout = true;
	
	private Handler mHandler;

	private boolean isScrolled = false;
	/**
	 * Position at ACTION_DOWN; the release compares against it to measure how far the view moved.
	 */
	private int lastTouchRealLeft;
	private int lastTouchRealTop;
	
	private int mToolkitState = ACTIVATE_TOOLKIT;
	
	/*true means disable else enable*/
	private boolean mDisableThisTouchEvent = false;
	public SlidingView(Context context) {
		super(context);
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Even when the view is handled here, the event still goes to super.
		if(mToolkitState != HIDE_TOOLKIT) {
			float nowTouchEventX,nowTouchEventY;
			
			this.needDefaultLayout = false;
			nowTouchEventX = motionEvent.getX();
			nowTouchEventY = motionEvent.getY();
			
			TaoLog.Logd("SlidingView","event.getAction() = "+motionEvent.getAction());
			
			switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				SlidingView.state = 0;
				SlidingView.mTouchStartX = motionEvent.getX();
				SlidingView.mTouchStartY = motionEvent.getY();
				lastTouchRealLeft = this.realLeft;
				lastTouchRealTop = this.realTop;
				
				isScrolled = false;
				
				mDisableThisTouchEvent = false;
				TaoLog.Logi("startP","startX"+mTouchStartX+"===="+"startY"+mTouchStartY);
				break;
			case MotionEvent.ACTION_MOVE :
				SlidingView.state = 2;
				
				if(mDisableThisTouchEvent) {
					break;
				}
				
				// When the view's vertical midpoint passes the screen bottom, it snaps back at
				// once and the rest of the gesture's moves are ignored; the release then counts as
				// a scroll.
				if(this.realTop + this.getHeight()/2 > Constants.screen_height) {
					this.updateViewPosition();
					mDisableThisTouchEvent = true;
					break;
				}
				
				// Event coordinates are relative to this view, which is laid out again on each
				// move, so the offset from the down point is the finger's travel since the last
				// layout; an x of 42 against a start of 30 moves the view 12 px right.
				this.realLeft = this.realLeft + (int)(nowTouchEventX-SlidingView.mTouchStartX);
				this.realRight = this.realLeft+(int)(WIDTH*Constants.screen_density);
				this.realTop = this.realTop + (int)(nowTouchEventY-SlidingView.mTouchStartY);
				this.realBottom = this.realTop + (int)(HEIGHT*Constants.screen_density);

				this.layout(realLeft,realTop,realRight,realBottom);
				break;
			case MotionEvent.ACTION_UP:
				if(mDisableThisTouchEvent) {
					isScrolled = true;
					break;
				}
				
				//计算移动的距离
				double deltaX = Math.abs(realLeft - lastTouchRealLeft);
				double deltaY = Math.abs(realTop - lastTouchRealTop);
				double dis = Math.sqrt(deltaX*deltaX+deltaY*deltaY);
				
				// The 5 dp drag threshold is 10 px at density 2.
				if(dis >= 5*Constants.screen_density) {
					isScrolled = true;
				}
				
				SlidingView.state = 1;
				this.updateViewPosition();
				SlidingView.mTouchStartY = 0;
				SlidingView.mTouchStartX = 0;
				mDisableThisTouchEvent = false;
				break;
			}
		}
		return super.onTouchEvent(motionEvent);
	}

	/**
	 * Clamps the top edge vertically, picks a side by comparing the left edge with the midpoint,
	 * and animates the difference; the real layout happens in onAnimationEnd. With a screen width
	 * of 1080 and a measured width of 180 the midpoint is 450, so a left edge of 500 snaps right.
	 */
	public void updateViewPosition() {
		int midPoint = (Constants.screen_width - getMeasuredWidth()) / 2;

		int oldLeft = this.realLeft;
		TranslateAnimation am;
		int oldTop = this.realTop;
		
		if (this.getParent() != null) {
			ViewGroup parent = ((ViewGroup) this.getParent());

			// The overflow test uses the parent's height, but the reset position uses the screen
			// height from Constants.
			if (this.realTop + this.getHeight() > parent.getHeight()) {
				this.realTop = Constants.screen_height - PADDING_VERTICAL- (int)(HEIGHT*Constants.screen_density);
			}else if(this.realTop < 0) {
				this.realTop = PADDING_VERTICAL+Constants.statusBarHeight;
			}
			
			if (this.realLeft >= midPoint) {
				this.realLeft = Constants.screen_width
						- PADDING_EDGE - (int)(WIDTH*Constants.screen_density);
			} else {
				this.realLeft = PADDING_EDGE ;
			}	
			
			// Moves from the old to the new position in 300 ms; fill-after holds the offset until
			// onAnimationEnd lays the view out there.
			am = new TranslateAnimation(0, this.realLeft - oldLeft, 0, this.realTop- oldTop);
			am.setDuration(300);
			am.setInterpolator(new OvershootInterpolator());
			am.setAnimationListener(this);
			am.setFillAfter(true);
			this.startAnimation(am);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		{
			// Commits the final position, then clears the animation so its translation is not
			// applied on top of the new layout.
			this.layout(realLeft,realTop, realLeft+(int)(WIDTH*Constants.screen_density),realTop+(int)(HEIGHT*Constants.screen_density));
			this.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	/**
	 * Fades to zero alpha with fill-after and sets GONE; if already hidden it repeats this with a
	 * 1 ms fade.
	 */
	public void hideToolkit() {
		if(mToolkitState != HIDE_TOOLKIT) {
			this.setVisibility(View.GONE);	
			AlphaAnimation am = new AlphaAnimation(1.0f, 0.0f);
			am.setDuration(200);
			am.setFillAfter(true);
			this.startAnimation(am);
			mToolkitState = HIDE_TOOLKIT;
			this.setVisibility(View.GONE);
		}else {
			AlphaAnimation am = new AlphaAnimation(1.0f, 0.0f);
			am.setDuration(1);
			am.setFillAfter(true);
			this.startAnimation(am);
			this.setVisibility(View.GONE);
			mToolkitState = HIDE_TOOLKIT;
		}
		
	}
	
	/**
	 * Dims to half alpha; touches are still handled in this state.
	 */
	public void freezeToolkit() {
		if(mToolkitState != FREEZE_TOOLKIT) {
			AlphaAnimation am = new AlphaAnimation(1.0f, 0.5f);
			am.setDuration(200);
			am.setFillAfter(true);
			this.startAnimation(am);
			mToolkitState = FREEZE_TOOLKIT;
			TaoLog.Logd("SlidingView","freezeToolkit");
		}else {
			AlphaAnimation am = new AlphaAnimation(1.0f, 0.5f);
			am.setDuration(0);
			am.setFillAfter(true);
			this.startAnimation(am);
			mToolkitState = FREEZE_TOOLKIT;
		}

	}
	
	/**
	 * From any other state it becomes visible and fades from half to full alpha; if already active
	 * nothing changes on screen.
	 */
	public void activateToolkit() {
		if(mToolkitState != ACTIVATE_TOOLKIT) {
			this.setVisibility(View.VISIBLE);
			AlphaAnimation am = new AlphaAnimation(0.5f, 1.0f);
			am.setDuration(200);
			am.setFillAfter(true);
			this.startAnimation(am);
			mToolkitState = ACTIVATE_TOOLKIT;
			TaoLog.Logd("SlidingView","activateToolKist");
		}else {
			mToolkitState = ACTIVATE_TOOLKIT;
		}
		
	}
	
	/**
	 * True after a release that moved at least 5 dp, or after a gesture cut short by the
	 * bottom-edge check.
	 */
	public boolean isScrolled() {
		return isScrolled;
	}
	
	public int getToolkitState() {
		return mToolkitState;
	}
	
	@Override
	protected void onFinishInflate() {
		TaoLog.Logd("GlobbalBgChatCenter","density = "+Constants.screen_density+"width = "+Constants.screen_width);
		// Resets to the bottom-right default using the Constants values current at inflation.
		this.realLeft = Constants.screen_width -PADDING_EDGE- (int)(WIDTH*Constants.screen_density) ;
		this.realTop = Constants.screen_height-PADDING_VERTICAL - (int)(HEIGHT*Constants.screen_density);
		super.onFinishInflate();
	}
}
