/*
 * Shows an endlessly cycling horizontal banner using only three slot views, which are reused as
 * the user pages. At rest the layout is scrolled to an offset equal to its own width. A swipe, a
 * fling or an auto-scroll tick animates the Scroller toward 0 or twice that width. A delayed
 * handler message then moves the far slot to the other end, re-centers the layout, steps the data
 * index with wrap-around and refills the moved slot from the adapter. A java.util.Timer posts
 * auto-scroll ticks through mHandler, so all paging runs in handleMessage, while adapter change
 * notifications refill all three slots through update().
 */
package com.taobao.tao.main.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.taobao.tao.imagepool.ImagePool;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class BannerLayout extends LinearLayout implements
GestureDetector.OnGestureListener, Handler.Callback,  View.OnClickListener {

	/**
	 * Last drag direction seen by onScroll, reusing KEYCODE_DPAD_LEFT or KEYCODE_DPAD_RIGHT as
	 * markers and -1 for none; onFling only pages when the fling agrees with it.
	 */
	private int direction = -1;
	private Handler mHandler;
	private GestureDetector mGestureDetector;
	/**
	 * Set once a drag has moved the banner; dispatchTouchEvent then sends children a cancel
	 * instead of the real event, so a drag is not taken as a tap.
	 */
	private boolean gestureFlag = false;
	private boolean firstLayout = true;
	/**
	 * Width of this layout itself, taken from onLayout; paging scroll targets are multiples of it:
	 * 0 for previous, childWidth at rest, 2*childWidth for next.
	 */
	private int childWidth;
	private AbsBannerAdapter mAdapter;
	
	private AdapterDataSetObserver mDataSetObserver;

	/**
	 * Item count last seen by update(); 0 until the adapter first reports a change, and the bound
	 * for wrapping currentDataIndex.
	 */
	private int totalCount = 0;
	/**
	 * Slot position of the visible page; stays 1, the middle of the three children.
	 */
	private int currentViewIndex = 1;
	/**
	 * Zero-based adapter position of the page in the middle slot.
	 */
	private int currentDataIndex = 0;
	private FlingListener listener;
	public interface FlingListener{
		public void OnFlingFinished(View item, int pageIndex, int pageNum);
	}
	private float screen_density;
	private AdapterView.OnItemClickListener mOnItemClickListener ;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Vertical scroll accumulated by onScroll over the current gesture, in pixels; an UP after
	 * 20dp or more of it is turned into a cancel for the children.
	 */
	private int distanceY = 0;
	private static final int AUTO_SCROLL = 801;
	
	private Timer autoTimer;
	private TimerTask autoTimerTask;
	/**
	 * Gates both the timer task and the AUTO_SCROLL message, so ticks already queued when
	 * stopAutoScrollTimer runs do nothing.
	 */
	private boolean timeron = true;
	
	/**
	 * True while an auto-scroll animation runs; dispatchTouchEvent swallows every event until
	 * computeScroll sees the scroller finish.
	 */
	private boolean forbidtouchscroll = false;
	
	public interface BannerTouchEventListener
	{
		void OnBannerTouchDown();
		void OnBannerTouchUp();
	}
	private BannerTouchEventListener touchlistener;
	/**
	 * Auto-scroll delay and period in milliseconds, read only when startAutoScrollTimer schedules.
	 */
	private long mTimerPeriod = 3000;
	
	public BannerLayout(Context context) {
		super(context);
		init(context);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private static final String TAG ="BannerCycleScrollLayout";
	
	private int pageItemSize = 1;
	
	private void init(Context context) {
		mGestureDetector = new GestureDetector(this);
		mHandler = new SafeHandler(this);
		mScroller = new Scroller(context);
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screen_density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// Each slot is the screen width minus 8dp on each side and fills the height, e.g. 1080px
		// at density 3 gives 1080-48 = 1032px.
		LayoutParams p = new LayoutParams((int) (screenWidth-8*screen_density*2), LayoutParams.MATCH_PARENT);
	    RelativeLayout layout1 = new RelativeLayout(context);
	    RelativeLayout layout2 = new RelativeLayout(context);
	    RelativeLayout layout3 = new RelativeLayout(context);
	    
	    layout1.setTag(1);
	    layout2.setTag(2);
	    layout3.setTag(3);
	    
	    this.setOrientation(HORIZONTAL);

	    this.addView(layout1, p);
	    this.addView(layout2, p);
	    this.addView(layout3, p);
	    
	    layout1.setOnClickListener(this);
	    layout2.setOnClickListener(this);
	    layout3.setOnClickListener(this);

	    ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Used in dispatchTouchEvent to decide when a move is horizontal enough to keep the parent
		// from intercepting.
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TaoLog.Logd("Taobao", "attach");
	}
	@Override
	protected void onDetachedFromWindow() {
		TaoLog.Logd("Taobao", "detach");
		super.onDetachedFromWindow();
	}
	/**
	 * Restarts paging from scratch. The old timer is torn down first, and nothing is scheduled
	 * when the adapter has one item or none. A fresh Timer and task are made because a cancelled
	 * TimerTask cannot be scheduled again. The first tick comes one period after the call.
	 */
	public void startAutoScrollTimer(){
		stopAutoScrollTimer();
		if(mAdapter != null){
			if(mAdapter.getCount() <= 1){
				return;
			}
		}
		mCanSlide = true;
		if(autoTimer == null)
		{
			autoTimer = new Timer("TBBannerCycleScrollLayoutTimer");
		}
		if(autoTimerTask == null)
		{
			autoTimerTask = new AutoScrollTask();
		}
		autoTimer.scheduleAtFixedRate(autoTimerTask,
				mTimerPeriod, mTimerPeriod);
		timeron = true;
	}
	public void stopAutoScrollTimer(){
		mCanSlide = false;
		forbidtouchscroll = false;
		if(autoTimerTask != null)
		{
			autoTimerTask.cancel();
			autoTimerTask = null;
		}
		if(autoTimer != null)
		{
			autoTimer.cancel();
			autoTimer.purge();
			autoTimer = null;
		}
		timeron = false;
	}
	
	/**
	 * Runs on the timer's own thread and only posts AUTO_SCROLL, so the scroll and view changes
	 * happen in handleMessage through mHandler.
	 */
	private final class AutoScrollTask extends java.util.TimerTask 
	{
		@Override
		public void run() 
		{
			if(timeron)
			{
				mHandler.sendEmptyMessage(AUTO_SCROLL);
			}
		}
	}
	
	private float downPosition;
	private float downPositionY;
	/**
	 * Records the raw down point for onScroll and tap hit-testing; returning false keeps the
	 * detector from claiming the DOWN in dispatchTouchEvent.
	 */
	public boolean onDown(MotionEvent e) {
		downPosition = e.getRawX();
		downPositionY = e.getRawY();
		if(null != touchlistener)
			touchlistener.OnBannerTouchDown();
		return false;
	}
	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		TaoLog.Logd(TAG, "banner Action onSingleTapUp");
		// getClickIndex returns 0 here and pageItemSize is 1, so a tap maps to currentDataIndex;
		// an override can return a cell offset within the page, or a negative value to ignore the
		// tap.
		int index = getClickIndex((int) downPosition,(int) downPositionY, null);
		if(index >= 0 && currentDataIndex* pageItemSize + index < mAdapter.getCount()){
			performItemClick(this.getChildAt(currentViewIndex), currentDataIndex * pageItemSize + index, -1);
		}
		return false;
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if(e1 == null||e2 == null)
			return true;
		// downPosition moves to the latest point after each handled step, so length is the
		// movement since the previous step, not since the touch went down.
		float length = e2.getRawX() - downPosition;
		// The parameter shadows the field; this adds the new vertical delta to the running total
		// and stores it truncated to an int.
		distanceY = this.distanceY + distanceY;
		this.distanceY = (int) distanceY;
		// Dragging right is allowed only while scrolled past 0, and dragging left only while short
		// of 2*childWidth, in both cases only when the move is more horizontal than vertical;
		// equal x values make the ratio infinite or NaN, so the test fails.
		if (length > 0
				&& getScrollX() > 0
				&& Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) < 1) {
			gestureFlag = true;
			direction = KeyEvent.KEYCODE_DPAD_RIGHT;
			downPosition = e2.getRawX();
			scrollTo(getScrollX() - (int) length, 0);
			postInvalidate();
			return false;
		} else if (length < 0
				&& getScrollX() < childWidth *2
				&& Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) < 1) {
			gestureFlag = true;
			direction = KeyEvent.KEYCODE_DPAD_LEFT;
			downPosition = e2.getRawX();
			scrollTo(getScrollX() - (int) length, 0);
			postInvalidate();
			return false;
		}
		// A vertical or out-of-range step clears direction, which later stops onFling from paging.
		direction = -1;
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}
	
	private boolean mCanSlide = true;
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		TaoLog.Logv(TAG, "onFling:"+mCanSlide);

		// A left fling pages forward only after a leftward drag with more than 50dp of horizontal
		// travel; the 250ms animation runs to 2*childWidth, and message 2 at 230ms reorders the
		// slots just before it ends.
		if (direction == KeyEvent.KEYCODE_DPAD_LEFT
				&& Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) < 1
				&& e2.getX() - e1.getX() < -50*screen_density) {
			distanceY = 0;
			gestureFlag = true;
			mScroller.startScroll(getScrollX(), 0, childWidth * 2 - getScrollX(), 0,
					250);
			postInvalidate();
			mHandler.sendEmptyMessageDelayed(2, 230);

			return true;

		} else if (direction == KeyEvent.KEYCODE_DPAD_RIGHT
				&& Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) < 1
				&& e2.getX() - e1.getX() > 50*screen_density) {
			distanceY = 0;
			gestureFlag = true;
			// Uses the Scroller's default duration, ending at offset 0 before message 3 reorders.
			mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(), 0);
			postInvalidate();
			mHandler.sendEmptyMessageDelayed(3, 230);
			return true;
		}
		return false;
	}

	/**
	 * Steps the scroll animation each frame; once the scroller is done, touch is accepted again
	 * after an auto-scroll.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}else{
			forbidtouchscroll = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		TaoLog.Logd("BannerLayout", "onTouchEvent action "+event.getAction());
		return super.onTouchEvent(event);
	}

	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;
	private Scroller mScroller;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Swallows every event while an auto-scroll animates, so a touch cannot race the slot
		// reorder.
		if(forbidtouchscroll){
			return true;
		}
		if(ev == null)
		{
			return true;
		}
		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mLastMotionX = ev.getX();
			break;


		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			final float y = ev.getY();
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);
			
			mLastMotionX = x;
			mLastMotionY = y;
			
			// a horizontal drag keeps the parent from stealing the gesture
			if (xDiff > mTouchSlop) {
				getParent().requestDisallowInterceptTouchEvent(true);;
			}
			
			
			break;
		}


		TaoLog.Logd("BannerLayout", "BannerLayout  dispatchTouchEventr Action "+ev.getAction()+"");
		// The detector returns true only for a fling that onFling accepted, since the other
		// callbacks return false; that fling has already started paging, so no snap runs.
		if (mGestureDetector.onTouchEvent(ev)) {
			gestureFlag = false;
			MotionEvent o = MotionEvent.obtain(ev);
			o.setAction(MotionEvent.ACTION_CANCEL);
			if(null != touchlistener && ev.getAction() == MotionEvent.ACTION_UP)
				touchlistener.OnBannerTouchUp();
		}
		else
		{
			if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
			{
				TaoLog.Logd(TAG, "Banner:: length："+getScrollX()+" childWidth:"+childWidth);
				int length = getScrollX();
				// snap to the previous, next or current page
				if (length - childWidth < -childWidth/4) {
					mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(), 0);
					postInvalidate();
					mHandler.sendEmptyMessageDelayed(3, 230);
				}else if (length - childWidth > childWidth/4) {
					mScroller.startScroll(getScrollX(), 0, childWidth * 2 - getScrollX(), 0);
					postInvalidate();
					mHandler.sendEmptyMessageDelayed(2, 230);
				}else{
					mScroller.startScroll(length, 0, childWidth - getScrollX(), 0);
					postInvalidate();
				}
				
				if(null != touchlistener)
					touchlistener.OnBannerTouchUp();
			}

			// After a drag, children get a cancel rather than the real event, so they drop any
			// pressed or click state.
			if (gestureFlag) {
				gestureFlag = false;
				MotionEvent o = MotionEvent.obtain(ev);
				o.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(o);
				if(null != touchlistener && MotionEvent.ACTION_UP == ev.getAction())
					touchlistener.OnBannerTouchUp();
			} else if (MotionEvent.ACTION_UP == ev.getAction()) {
				// A release with little vertical travel reaches the children as a tap; more than
				// 20dp of vertical scrolling is sent as a cancel instead.
				if (Math.abs(distanceY) < 20*screen_density) {
					super.dispatchTouchEvent(ev);
				} else {
					MotionEvent o = MotionEvent.obtain(ev);
					o.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(o);
				}
				distanceY = 0;
				if(null != touchlistener)
					touchlistener.OnBannerTouchUp();
			} else {		
				super.dispatchTouchEvent(ev);
			}
		}
		// The banner consumes every event, including those it does not forward.
		return true;
	}
 
	public boolean handleMessage(Message msg) {
		if (null == msg)
			return false;
		// 2: moved to the next page, 3: moved to the previous page
		if( msg.what == 2){
			// Forward: the off-screen left slot moves to the end, and the scroller is retargeted
			// to childWidth so the animation settles on the new middle. The index wraps, e.g. with
			// 5 items 4 becomes 0. The moved slot is then filled with the page after the new
			// current one.
			RelativeLayout temp = (RelativeLayout) getChildAt(0);
			removeView(temp);
			addView(temp);
			mScroller.setFinalX(childWidth);
			currentDataIndex++;
			currentDataIndex = currentDataIndex < totalCount?currentDataIndex : 0;
			this.FlingNotify(totalCount, currentDataIndex + 1);
			
			/*for the weak netwrok*/
			if(mIsweaknetwork)
				update();

			updateView(temp, (currentDataIndex + 1)<totalCount?currentDataIndex + 1 :0 );

			return true;
		}else if(msg.what == 3){
			// Backward mirror: the right slot moves to the front and the index wraps from 0 to
			// totalCount-1; the moved slot gets the page before the current one.
			RelativeLayout temp = (RelativeLayout) getChildAt(2);
			removeView(temp);
			addView(temp,0);
			mScroller.setFinalX(childWidth);
			currentDataIndex--;
			currentDataIndex = currentDataIndex >= 0?currentDataIndex : totalCount-1;
			this.FlingNotify(totalCount, currentDataIndex + 1);
			
			/*for the weak netwrok*/
			if(mIsweaknetwork)
				update();

			updateView(temp,  (currentDataIndex-1) >=0 ? currentDataIndex-1 : totalCount-1);
			return true;
		}
		else if(msg.what == AUTO_SCROLL)
		{
			// Checked again because a tick can be queued before stopAutoScrollTimer; the move
			// matches a forward fling but blocks touch until the scroller finishes.
			if(timeron)
			{	
				forbidtouchscroll = true;
				mScroller.startScroll(getScrollX(), 0, childWidth * 2 - getScrollX(), 0,
						250);
				postInvalidate();
				mHandler.sendEmptyMessageDelayed(2, 230);				
			}
			return true;
		}
		return false;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		childWidth = r - l;
		// On the first layout only, jumps to offset childWidth over 2ms and resets the page index
		// to 0.
		if(firstLayout == true) {
			firstLayout = false;
			mScroller.startScroll(getScrollX(), 0, childWidth - getScrollX(), 0,2);
			postInvalidate();
			currentDataIndex = 0;

		}
	}

	private void updateView(RelativeLayout child, int dataIndex) {
		// Without an adapter yet, e.g. a page turn from a timer started before setAdapter, the slot
		// stays empty.
		if (mAdapter == null) {
			return;
		}
		// On a weak network, a neighbour slot is filled only if its picture is already in
		// ImagePool memory and otherwise keeps what it showed; the current page skips this check.
		if(dataIndex != currentDataIndex && mIsweaknetwork)
		{
			String imagurl = "null";
			if(mAdapter != null && mAdapter.mPicUrls != null)
				imagurl = mAdapter.mPicUrls.get(dataIndex);
			if(ImagePool.instance().getImageHandlerInMemory(imagurl) == null)
			{
				return;
			}
		}
		// The slot's existing first child is handed to the adapter for reuse; a view is added only
		// when the slot is empty.
		View view = mAdapter.getView(dataIndex, child.getChildAt(0), child);
		if(child.getChildAt(0) == null)
			child.addView(view);

	}
	private void update(){
		// Does nothing when the adapter is empty.
		if(mAdapter.getCount() > 0){
			if(totalCount == mAdapter.getCount())
			{
				updateView((RelativeLayout) getChildAt(2),  (currentDataIndex + 1)<totalCount ? currentDataIndex + 1 :0 );
				updateView((RelativeLayout) getChildAt(0),(currentDataIndex-1) >=0?currentDataIndex-1 : totalCount-1);
				updateView((RelativeLayout) getChildAt(1), currentDataIndex );

			}else
			{
				// A changed count resets totalCount and reports the new page count and 1-based
				// position before refilling, e.g. going from 5 items to 3 while on index 4 moves
				// to index 2, with neighbours 0 and 1.
				totalCount = mAdapter.getCount();
				// A shorter list moves the current page to its last item.
				currentDataIndex = Math.min(currentDataIndex, totalCount - 1);
				this.FlingNotify(totalCount, currentDataIndex + 1);		


				updateView((RelativeLayout) getChildAt(2), (currentDataIndex + 1)<totalCount ? currentDataIndex + 1 :0 );
				updateView((RelativeLayout) getChildAt(0), (currentDataIndex-1) >=0?currentDataIndex-1 : totalCount-1);
				updateView((RelativeLayout) getChildAt(1), currentDataIndex );
			}
		}
	}
	/**
	 * Refreshes the slots whenever the adapter reports a data change.
	 */
	public class AdapterDataSetObserver extends DataSetObserver {

		private Parcelable mInstanceState = null;

		@Override
		public void onChanged() {
			BannerLayout.this.update();
		}

		@Override
		public void onInvalidated() {
		}
		/**
		 * Remove the saved state from a prior adapter if we have one.
		 */
		public void clearSavedState() {
			mInstanceState = null;
		}

	}
	/**
	 * Replaces the observed adapter; nothing is refreshed here, so the slots fill only when the
	 * new adapter reports a change.
	 */
	public void setAdapter(AbsBannerAdapter adapter){
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		mDataSetObserver = new AdapterDataSetObserver();
		mAdapter.registerDataSetObserver(mDataSetObserver);
	}
	public AbsBannerAdapter getAdapter(){
		return mAdapter;
	}
	protected int getClickIndex(int pointX,int pointY, View v){
		return 0;
	}

	/**
	 * Passes the middle slot and the 1-based page number to the fling listener; this method takes
	 * the page count first, while the listener takes the page index first.
	 */
	public void FlingNotify(int pageNum, int pageIndex)
	{
		if(listener != null)
		{
			listener.OnFlingFinished(getChildAt(currentViewIndex), pageIndex,pageNum);
		}
	}
	public void setFlingListener(FlingListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Hands the listener the slot's first child, which is the adapter view, and plays the click
	 * sound; returns false when no listener is set.
	 */
	public boolean performItemClick(View view, int position, long id) {
        if (null!= mOnItemClickListener ) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(null, ((ViewGroup)view).getChildAt(0), position, id);
            return true;
        }
        
        return false;
    }
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mOnItemClickListener  = listener;
	}
	/**
	 * @param touchlistener the touchlistener to set
	 */
	public void setBannerTouchEventListener(BannerTouchEventListener touchlistener) {
		this.touchlistener = touchlistener;
	}
	/**
	 * Takes effect at the next startAutoScrollTimer; a running timer keeps its period.
	 */
	public void setTimerSchedue(long timerSchedule) {
		this.mTimerPeriod = timerSchedule;
	}

	
	/**
	 * When true, page turns refresh all three slots, and neighbour slots wait for cached images.
	 */
	private boolean mIsweaknetwork = false;
}
