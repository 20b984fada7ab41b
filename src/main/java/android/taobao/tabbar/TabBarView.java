/*
 * Shows adapter item views as a horizontal strip that scrolls by touch, snaps to item slots and
 * turns taps into item clicks. Every layout pass throws away all children: they go into a
 * RecycleBin, are detached and removed, and then fillAllViews and fillToGalleryRight create new
 * views from the adapter, placed one slot (mUnitWidth + mSpacing) apart. Dragging, flinging and
 * snapping only move the scroll offset through mScroller, which computeScroll applies on each
 * frame. Only LEFT and CENTER have branches in layout, scrolling, snapping and tap handling.
 */
package android.taobao.tabbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TabBarView extends AdapterView<BaseAdapter> {

	public static final int LEFT = -1;
	public static final int CENTER = 0; 
	public static final int RIGHT = 1; 
	public static final int SMOTHLY_SCROLL_SCREEN_INDEX = 1;
	public static final int SCROLL_SCREEN_INDEX = 2;
	/**
	 * Multiplied by the display density in drawDivider, e.g. 8 at density 2.0 leaves 16 px above
	 * and below each divider.
	 */
	public static final int DIVIDER_VERTICAL_PADDING = 8;
	/**
	 * Pixels per second, because onTouchEvent computes velocity over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private Context mContext;
	/**
	 * Measured from item 0 only; every slot calculation assumes all items have this width.
	 */
	private int mUnitWidth;// 控件的宽
	/**
	 * In LEFT alignment fillAllViews overwrites this on every layout; in CENTER it is used as set.
	 */
	private int mSpacing = 40;
	/**
	 * mScreenIndex is the item slot that each layout scrolls to; in LEFT alignment mNumColumns is
	 * reduced to the number of whole items that fit.
	 */
	private int mNumColumns = 6, mScreenIndex = 0;
	private boolean isSmoothly = false;
	/**
	 * Stays INVALID_POSITION until the first tap.
	 */
	private int mSelectedPosition = INVALID_POSITION, mFirstPosition = 0;// 焦点项目的编号、第一项编号
	private BaseAdapter mAdapter;// 用于获取View
	private Scroller mScroller;
	/**
	 * False while a drag is in progress, so computeScroll doesn't snap in the middle of it.
	 */
	private boolean isScrolled = true;
	private AdapterDataSetObserver mDataSetObserver;
	private OnItemClickListener mListener;
	private RecycleBin mRecycler = new RecycleBin();
	private List<View> mViewList = new ArrayList<View>();
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop, mMaximumVelocity;
	private float mLastMotionX, mDownMotionX;
	/**
	 * Stored by onMeasure so setUpChild can measure children against the parent's specs.
	 */
	private int mWidthMeasureSpec, mHeightMeasureSpec;
	private int mAlign = LEFT;// 排列方式
	/**
	 * 分割线
	 */
	private Drawable mDivider = null;
	private int mDividerWidth = 2;
	private boolean mClipDivider;
	/**
	 * Chooses between fling/tap/snap handling and plain snapping on ACTION_UP.
	 */
	private boolean isVelocity = false;

	public TabBarView(Context context) {
		super(context);
		init(context);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TabBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(mContext);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public BaseAdapter getAdapter() {
		return mAdapter;
	};

	@Override
	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			updataAllView();
		}
	}

	/**
	 * Called from onLayout after its null-adapter check, so mAdapter is non-null here.
	 */
	public void fillAllViews() {
		// An empty adapter leaves the strip empty.
		if (mAdapter.getCount() == 0) {
			return;
		}
		// Item 0 is laid out at x = 0 first, and its measured width becomes mUnitWidth for every
		// slot.
		View child = this.makeAndAddView(0, 0, 0, true);
		int j = 0;
		switch (mAlign) {
		case CENTER:
			mUnitWidth = child.getWidth();// 得到唯一宽度
			// Centres item 0, e.g. view width 480 and item width 80 at left 0: j = 240 - 40 = 200.
			// Scrolling by index * slot then centres the item at that index.
			j = (getWidth() / 2) - (child.getLeft() + child.getWidth() / 2);
			child.offsetLeftAndRight(j);
			mScroller.startScroll(0, 0, (mUnitWidth + mSpacing) * mScreenIndex, 0, 0);// 滚到指定位置
			break;
		case LEFT:
			// Counts the whole items that fit, e.g. 480 / 70 = 6. With 6 columns the spacing is
			// 480 / 6 - 70 = 10, and the shift of 5 centres item 0 in its 80 px slot.
			j = getWidth() / child.getWidth();
			if (mNumColumns > j) {
				mNumColumns = j;
			}
			mUnitWidth = child.getWidth();// 得到唯一宽度
			if (mNumColumns != 0) {
				mSpacing = (getWidth() / mNumColumns) - mUnitWidth;
			} else {
				mSpacing = 10;
			}
			child.offsetLeftAndRight(mSpacing / 2);
			if (isSmoothly) {
				// Animated once; later layouts go to the index at once.
				isSmoothly = false;
				// The scroll starts from 0 because the children were just rebuilt; e.g. index 2
				// with an 80 px slot ends at scroll 160.
				mScroller.startScroll(0, 0, (mScreenIndex) * (mUnitWidth + mSpacing), 0, 2000);// 滚到指定位置
			} else {
				mScroller.startScroll(0, 0, (mScreenIndex) * (mUnitWidth + mSpacing), 0, 0);// 滚到指定位置
			}
			break;
		}
		fillToGalleryRight();
	}

	/**
	 * 更加当前第一项的编号,往右填充列表.(布局关键)
	 */
	private void fillToGalleryRight() {
		int galleryRightEdge = getRight() - getLeft();
		int curPosition = 0;
		int curRightEdge = 0;
		int numChildren = this.getChildCount();
		int numItems = mAdapter.getCount();
		View prevIterationView = this.getChildAt(numChildren - 1);
		if (prevIterationView != null) {
			// 对没项目编号,如果没有则为第一项过去的编号
			curPosition = mFirstPosition + numChildren;
			// 右边的坐标、计算左右
			curRightEdge = prevIterationView.getRight() + mSpacing;
		} else {
			// With no children the loop starts at the last item, so only that item is added, at x
			// = 0.
			mFirstPosition = curPosition = numItems - 1;
			curRightEdge = 0;
		}

		for (; curPosition < numItems; curPosition++) {
			// The position is also passed as offset, which setUpChild compares with the selection.
			prevIterationView = makeAndAddView(curPosition, curPosition,
					curRightEdge, true);
			curRightEdge = prevIterationView.getRight() + mSpacing;
		}
	}

	/**
	 * 更新并获取view.
	 * 
	 * @param pos
	 * @param offset
	 * @param x
	 * @param fromLeft
	 * @return
	 */
	private View makeAndAddView(int pos, int offset, int x, boolean fromLeft) {
		// A null convertView makes the adapter build a new view on every call; neither the bin nor
		// mViewList is reused here.
		View child = mAdapter.getView(pos, null, this);
		setUpChild(child, offset, x, fromLeft);// 设置项目的位置
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidthMeasureSpec = widthMeasureSpec;
		mHeightMeasureSpec = heightMeasureSpec;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 设置项目的位置
	 * 
	 * @param child
	 *            添加的视图
	 * @param offset
	 *            将子视图添加到作为参数给出的列表中索引
	 * @param x
	 *            子项的x坐标
	 * @param fromLeft
	 *            是否重列表的最左边开始.
	 */
	private void setUpChild(View child, int offset, int x, boolean fromLeft) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
		if (lp == null) {
			lp = (LinearLayout.LayoutParams) generateDefaultLayoutParams();
		}
		// -1 appends and 0 prepends. addViewInLayout doesn't request another layout, which matters
		// because this runs inside onLayout.
		addViewInLayout(child, fromLeft ? -1 : 0, lp);
		// Offset equals the position here, so the selected item keeps its look; item 0 until a tap.
		child.setSelected(offset == Math.max(mSelectedPosition, 0));
		int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
				0, lp.height);
		int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, 0,
				lp.width);
		child.measure(childWidthSpec, childHeightSpec);
		int childTop = 0;
		int childBottom = childTop + child.getMeasuredHeight();
		int width = child.getMeasuredWidth();
		int childLeft;
		int childRight;
		// With fromLeft, x is the left edge; otherwise x is the right edge and the child grows
		// leftward.
		if (fromLeft) {
			childLeft = x;
			childRight = childLeft + width;
		} else {
			childLeft = x - width;
			childRight = x;
		}
		child.layout(childLeft, childTop, childRight, childBottom);
	}

	/**
	 * 更新数据集
	 */
	public void updataAllView() {
		// Builds a new list with a new view per item. These views are never added as children;
		// onLayout compares the list's size with the adapter count.
		mViewList = new ArrayList<View>();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			mViewList.add(child);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView#getSelectedView()
	 */
	public View getSelectedView() {
		// The child index equals the item position because children are added in order from 0;
		// INVALID_POSITION gives null.
		return getChildAt(mSelectedPosition);
	}

	/**
	 * 滑动到index对应的位置
	 * 
	 * @param index
	 */
	public void setSelection(int index) {
		// Only scrolls; the selection and the selected look stay as they are.
		smothlyScrollToIndex(index);
	}

	/**
	 * 滑动到index对应的位置
	 * 
	 * @param index
	 */
	public void smothlyScrollToIndex(int index) {
		// Stores the index and lays out again. fillAllViews applies it, animated over 2000 ms in
		// LEFT alignment and at once in CENTER.
		this.mScreenIndex = index;
		isSmoothly = true;
		requestLayout();
	}

	/**
	 * 滑动到index对应的位置
	 * 
	 * @param index
	 */
	public void scroolToIndex(int index) {
		// Like smothlyScrollToIndex, but the next layout moves to the index without animation.
		this.mScreenIndex = index;
		isSmoothly = false;
		requestLayout();
	}
	
	public void setIndex(int index){
		// Only stored; it takes effect at the next layout pass because no layout is requested
		// here.
		this.mScreenIndex = index;
	}

	/**
	 * layout之前会进行测绘,需要调用setUpChild()方法
	 * 
	 * @see android.widget.AdapterView#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mAdapter == null) {
			return;
		}
		// 数据源和View不同步立即更新
		if (mAdapter.getCount() != mViewList.size()) {
			updataAllView();
		}
		// This order is required: children are read into the bin while still attached, then
		// detached, then removed and the bin emptied, and only then rebuilt.
		this.recycleAllViews();
		this.detachAllViewsFromParent();
		this.clearAllView();
		fillAllViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return false;
		}

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Remember where the motion event started
			if (!mScroller.isFinished()) {
			}
			// The down X separates a tap from a drag on ACTION_UP.
			mLastMotionX = mDownMotionX = x;

			break;

		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta, which raises scrollX. Moves under 1 px
			// truncate to 0 and return without updating mLastMotionX, so small moves add up.
			final int deltaX = (int) (mLastMotionX - x);
			if (deltaX == 0)
				return true;
			if (Math.abs(deltaX) > mTouchSlop) {
			}
			mLastMotionX = x;
			scrollDeltaX(deltaX);
			isScrolled = false;
			break;

		case MotionEvent.ACTION_UP:
			// Finger moving left gives a negative velocity, so it is negated to match the scroll
			// direction; e.g. a 1500 px/s flick left becomes 1500 > 1000 and flings toward higher
			// scroll.
			if (isVelocity) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

				int velocityX = (int) velocityTracker.getXVelocity();// 计算当前速率
				velocityX = -velocityX;
				if (velocityX > SNAP_VELOCITY || velocityX < -SNAP_VELOCITY) {
					flingX(velocityX);
				} else if (Math.abs(event.getX() - mDownMotionX) < mTouchSlop) {
					itemClick((int) x);
				} else {
					calibrationScreen();
				}
			} else {
				// Without velocity control the last movement is applied and the strip snaps; taps
				// produce no item click in this mode.
				mScroller.startScroll(getScrollX(), 0,
						(int) (mLastMotionX - x), 0, 0);
				calibrationScreen();
			}
			// Lets computeScroll start a snap once the current scroll finishes.
			isScrolled = true;

			break;
		}
		return true;
	}

	/**
	 * 能否开启加速度
	 * 
	 * @param isVelocity
	 */
	public void setVelocityControl(boolean isVelocity) {
		this.isVelocity = isVelocity;
	}

	public void computeScroll() {
		// After a scroll ends, calibrationScreen starts a snap, and that snap ends on a slot
		// multiple where the remainder is 0. This stops the loop.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
			if (isScrolled) {
				if (mScroller.isFinished()) {
					calibrationScreen();
				}
			}
		}
	}

	/**
	 * 移动
	 * 
	 * @param deltaX
	 */
	void scrollDeltaX(int deltaX) {
		// Clamps the drag and applies it as a zero-duration scroll that computeScroll picks up. In
		// CENTER the limit is slot * (children - 1), which centres the last item; e.g. slot 80, 5
		// children: limit 320, and from 300 a delta of 50 becomes 20.
		switch (mAlign) {// 通过滚动方向滚动
		case CENTER:
			if (deltaX > 0) {
				if (getScrollX() + deltaX
						- ((mUnitWidth + mSpacing) * (getChildCount() - 1)) > 0) {
					deltaX = (mUnitWidth + mSpacing) * (getChildCount() - 1)
							- getScrollX();
				}
			} else if (deltaX < 0) {
				if (getScrollX() + deltaX < 0) {
					deltaX = -getScrollX();
				}
			}
			mScroller.startScroll(getScrollX(), 0, deltaX, 0, 0);
			invalidate();
			break;
		case LEFT:
			if (deltaX > 0) {
				// In LEFT the scroll stops when the last slot reaches the right edge: limit = slot
				// * count - width, e.g. slot 120, 6 children, width 480: 240; 0 if all fit.
				if (getScrollX() + deltaX
						- ((mUnitWidth + mSpacing) * (getChildCount()))
						+ getWidth() > 0) {
					deltaX = Math.max(0, (mUnitWidth + mSpacing) * (getChildCount())
							- getWidth()) - getScrollX();
				}
			} else if (deltaX < 0) {
				if (getScrollX() + deltaX < 0) {
					deltaX = -getScrollX();
				}
			}
			mScroller.startScroll(getScrollX(), 0, deltaX, 0, 0);
			invalidate();
			break;
		}
	}

	/**
	 * 相应高速滚动的操作.
	 * 
	 * @param velocityX
	 */
	private void flingX(int velocityX) {
		// Bounds the fling to 0 through the same end limits as dragging; computeScroll snaps when
		// it finishes.
		switch (mAlign) {
		case CENTER:
			mScroller.fling(getScrollX(), 0, velocityX, 0, 0,
					(mUnitWidth + mSpacing) * (getChildCount() - 1), 0, 0);
			invalidate();
			break;
		case LEFT:
			mScroller
					.fling(getScrollX(), 0, velocityX, 0, 0, (mUnitWidth + mSpacing)
							* (getChildCount()) - getWidth(), 0, 0);
			invalidate();
			break;
		}

	}

	/**
	 * 校准.
	 */
	public void calibrationScreen() {
		// Rounds the scroll to the nearest slot over 500 ms. In LEFT with slot 80 and scroll 130
		// the remainder 50 is at least 40, so it moves +30 to 160. In CENTER the threshold is half
		// the item width: item 60, spacing 20, remainder 25 < 30 goes back to 80.
		int x = 0;
		switch (mAlign) {
		case CENTER:
			x = getScrollX();
			x = x % (mUnitWidth + mSpacing);
			if (x == 0) {

			} else if (x < mUnitWidth / 2) {
				mScroller.startScroll(getScrollX(), 0, -x, 0, 500);
			} else {
				mScroller.startScroll(getScrollX(), 0, (mUnitWidth + mSpacing)
						- x, 0, 500);
			}
			invalidate();
			break;
		case LEFT:
			x = getScrollX();
			x = x % (mUnitWidth + mSpacing);
			if (x == 0) {

			} else if (x < (mUnitWidth + mSpacing) / 2) {
				mScroller.startScroll(getScrollX(), 0, -x, 0, 500);
			} else {
				mScroller.startScroll(getScrollX(), 0, (mUnitWidth + mSpacing)
						- x, 0, 500);
			}
			invalidate();
			break;
		}
	}

	/**
	 * 项目被点击
	 * 
	 * @param x
	 */
	public void itemClick(int x) {
		int id = INVALID_POSITION;
		int y;
		switch (mAlign) {
		case CENTER:
			// Moves the tap into slot space where item i spans spacing / 2 to spacing / 2 + width
			// within slot i, so taps in gaps stay INVALID_POSITION. E.g. width 480, item 60,
			// spacing 20, scroll 0, tap at 300: y = 100, remainder 20, id 1.
			y = x + getScrollX() - (getWidth() / 2) + (mSpacing + mUnitWidth)
					/ 2;
			x = y % (mUnitWidth + mSpacing);
			if (y > 0 && x > mSpacing / 2 && x < (mUnitWidth + mSpacing / 2)) {
				id = (y / (mUnitWidth + mSpacing));
			}
			break;
		case LEFT:
			// The slot width mUnitWidth + mSpacing equals getWidth() / mNumColumns when a column
			// fits, so a tap maps straight to a position.
			id = (getScrollX() + x) / (mUnitWidth + mSpacing);
			break;
		}
		// A tap past the last item is a gap tap too.
		if (id >= mAdapter.getCount()) {
			id = INVALID_POSITION;
		}
		// Tapping the current selection again, including a repeated gap tap, only notifies the
		// listener again. The position is passed as both position and id.
		if (mSelectedPosition == id) {
			if (mListener != null) {
				mListener.onItemClick(this, getChildAt(mSelectedPosition),
						mSelectedPosition, mSelectedPosition);
			}
			return;
		}
		mSelectedPosition = id;
		if (mListener != null) {
			mListener.onItemClick(this, getChildAt(mSelectedPosition),
					mSelectedPosition, mSelectedPosition);
		}
		// A gap tap clears the selected and pressed states on every child.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (i == mSelectedPosition) {
				v.setSelected(true);
				v.setPressed(true);
			} else {
				v.setSelected(false);
				v.setPressed(false);
			}
		}
	}

	/**
	 * 设置列数
	 * 
	 * @param num
	 *            列数
	 */
	public void setNumColumns(int num) {
		// Applied at the next layout, where LEFT alignment caps it to the items that fit.
		mNumColumns = num;
	}

	/**
	 * 设置对其方式
	 * 
	 * @param align
	 *            对其方式
	 *            <p></p>
	 *            LEFT = -1 居左<p></p>
	 *            CENTER = 0 居中<p></p>
	 *            RIGHT = 1 居右<p></p>
	 */
	public void setAlign(int align) {
		// No layout is requested; the value is used at the next layout, scroll and draw.
		mAlign = align;
	}

	/**
	 * 设置间距
	 * 
	 * @param spacing
	 */
	public void setSpacing(int spacing) {
		mSpacing = spacing;
	}

	/**
	 * 更新所有数据
	 */
	public void updataData() {
		updataAllView();// 因为没有recycleView,每次都要创建view
		requestLayout();
	}

	/**
	 * 更新某个数据
	 */
	public void updataData(int pos) {
		// pos has to be a valid index into mViewList for the remove and add to line up.
		View child = mAdapter.getView(pos, null, this);
		mViewList.remove(pos);
		mViewList.add(pos, child);
		requestLayout();
	}

	/**
	 * 增加某个数据
	 */
	public void addData(int pos) {
		View child = mAdapter.getView(pos, null, this);
		mViewList.add(pos, child);
		requestLayout();
	}

	/**
	 * 删除某个数据
	 */
	public void removeData(int pos) {
		// Bounds are checked against the adapter count, not mViewList.
		if (pos > mAdapter.getCount() - 1 || pos < 0) {
			return;
		}
		mViewList.remove(pos);
		requestLayout();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView#setOnItemClickListener(android.widget.AdapterView.OnItemClickListener)
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Kept locally as well because itemClick calls the listener directly.
		mListener = listener;
		super.setOnItemClickListener(listener);
	}

	class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Any adapter change rebuilds mViewList and requests a full relayout.
			updataData();
			super.onChanged();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	}

	/**
	 * 回收所有的view,并丢进RecycleBin里面重用
	 */
	private void recycleAllViews() {
		final int childCount = getChildCount();
		final RecycleBin recycleBin = mRecycler;
		for (int i = 0; i < childCount; i++) {
			final View v = getChildAt(i);
			// Keys start at mScreenIndex. clearAllView empties the bin on every pass, so keys
			// can't clash with those of an earlier pass.
			int index = mScreenIndex + i;
			recycleBin.put(index, v);
		}
	}

	/**
	 * clear all views.
	 * 
	 */
	private void clearAllView() {
		// Each view is already detached, so removeDetachedView finishes removing it; the heap is
		// then emptied, and the bin holds nothing between layouts.
		SparseArray<View> mScrapViews = mRecycler.getHeap();
		int count = mScrapViews.size();
		for (int i = 0; i < count; i++) {
			final View view = mScrapViews.valueAt(i);
			if (view != null) {
				removeDetachedView(view, true);
			}
		}
		mScrapViews.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Dividers are drawn after the children, so they appear on top of them.
		super.dispatchDraw(canvas);
		boolean drawDividers = mDividerWidth > 0 && mDivider != null;
		if (drawDividers) {
			// draw dividers
			drawDivider(canvas);
		}
	}

	/**
	 * draw divider
	 * 
	 * @param canvas
	 */
	private void drawDivider(Canvas canvas) {
		// In LEFT alignment with slot 80 and divider 2, the seed right edge of 1 puts the first
		// divider at 79..81, centred on the slot boundary at 80; count - 1 dividers fall between
		// items. CENTER seeds from the left edge of slot 0 in the same way.
		final int scrollX = getScrollX();
		final int count = getChildCount();
		Rect dividerRect = new Rect();
		switch (mAlign) {
		case CENTER:
			dividerRect.right = getWidth() /2 - mUnitWidth /2 - mSpacing/2 + mDividerWidth /2;
			dividerRect.top = 0;
			dividerRect.bottom = getHeight();
			break;
		case LEFT:
			dividerRect.right = mDividerWidth / 2;
			dividerRect.top = 0;
			dividerRect.bottom = getHeight();
			break;
		case RIGHT:

			break;

		}

		for (int i = 0; i < count-1; i++) {
			// 分隔线上下留白 = density * 8
			float density = getResources().getDisplayMetrics().density;

			// E.g. density 3.0 leaves 24 px above and below.
			dividerRect.top = (int) (density * DIVIDER_VERTICAL_PADDING);
			dividerRect.bottom = getHeight() - (int) (density * DIVIDER_VERTICAL_PADDING);
			dividerRect.left = dividerRect.right + mUnitWidth
					+ mSpacing - mDividerWidth;;
			dividerRect.right = dividerRect.left + mDividerWidth;
			drawDivider(canvas, dividerRect, i);
		}
	}

	/**
	 * draw divider
	 * @param canvas
	 *            画布
	 * @param bounds
	 *            分隔线位置
	 * @param childIndex
	 *            view编号
	 */
	private void drawDivider(Canvas canvas, Rect bounds, int childIndex) {
		final Drawable divider = mDivider;
		final boolean clipDivider = mClipDivider;
		// A ColorDrawable is drawn with the canvas clipped to the bounds; the save/restore pair
		// keeps that clip from affecting later drawing.
		if (!clipDivider) {
			divider.setBounds(bounds);
		} else {
			divider.setBounds(bounds);
			canvas.save();
			canvas.clipRect(bounds);
		}
		divider.draw(canvas);
		if (clipDivider) {
			canvas.restore();
		}
	}

	/**
	 * @param divider
	 *            The drawable to use.
	 */
	public void setDivider(Drawable divider) {
		mDivider = divider;
		if (divider != null) {
			// Drawable's default intrinsic width is -1, which a ColorDrawable keeps. dispatchDraw
			// then skips dividers until setDividerWidth is called after this.
			mDividerWidth = divider.getIntrinsicWidth();
			mClipDivider = divider instanceof ColorDrawable;
		} else {
			mDividerWidth = 0;
			mClipDivider = false;
		}
		mDivider = divider;
	}

	/**
	 * @param width
	 *            Width, in pixels, of the divider.
	 */
	public void setDividerWidth(int width) {
		// Used at the next draw; no redraw is requested.
		mDividerWidth = width;
	}

	/**
	 * @param mLastMotionX
	 *            the mLastMotionX to set
	 */
	public void setLastMotionX(float mLastMotionX) {
		// This becomes the reference point for the next ACTION_MOVE delta.
		this.mLastMotionX = mLastMotionX;
	}

	/**
	 * @return the mLastMotionX
	 */
	public float getLastMotionX() {
		return mLastMotionX;
	}
}
