/*
 * Draws and drives a horizontal range picker: two thumbs over one bar, with evenly spaced nodes
 * and optional text labels in a band above the bar. Each thumb keeps a float progress from 0 to
 * mMax. Every drawing and hit-test step turns that progress into pixels as progress / max ×
 * content width. A press picks the thumb under the touch, and moves and the release drag that
 * thumb while keeping it clear of the other. The next onDraw after release snaps both thumbs to
 * nodes, on different ones. setTextArray sets the node count and the numeric node values that
 * setPrice uses to place thumbs, and getProgressString reads labels back from the snapped
 * positions.
 */
package com.taobao.tao.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DualSeekBar extends View {

	/**
	 * Per-thumb state: the drawable, half its width (offset, -1 until a drawable is set), the
	 * progress in 0..mMax, and the bounds that drawThumb hands to the drawable.
	 */
	class Thumb {
		Drawable d;
		int offset;
		float progress;
		Rect bounds;
		int pos;

		public Thumb() {
			d = null;
			offset = -1;
			progress = 0;
			bounds = new Rect();
			pos = 0;
		}
	}

	private Drawable mNode;
	private Drawable mBar;
	private Thumb mLeft;
	private Thumb mRight;

	private int mMinWidth;
	private int mMaxWidth;
	private int mMinHeight;
	private int mMaxHeight;

	private int mMax;
	/**
	 * Which thumb is being dragged. ACTION_DOWN sets it and UP or CANCEL clears it; while it is
	 * not MOVE_NONE, onDraw does not snap progress to nodes.
	 */
	private int mMove = 0;
	private static final int MOVE_NONE = 0;
	private static final int MOVE_LEFT = 1;
	private static final int MOVE_RIGHT = 2;
	/** 节点数量 */
	private int mNodeCount;
	/** 等分间隔  */
	private int mGap;

	private Paint mPaint;
	private String[] mTextArray;
	private int[] mTextIntArray;
	private int mTextBottomMargin;
	private int mTextSize;
	private int mTextHeight;
	private ColorStateList mTextColor;
	private final static int DEFAULT_TEXT_SIZE = 24;
	private final static int DEFAULT_TEXT_BOTTOM_MARGIN = 24;

	public DualSeekBar(Context context) {
		super(context);
		init();
	}

	public DualSeekBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	/**
	 * Defaults: max 100, left thumb at 0, right thumb at 100, and 5 nodes, so the gap is 100 / 4 =
	 * 25.
	 */
	private void init() {

		mMax = 100;

		mMinWidth = 24;
		mMaxWidth = 48;
		mMinHeight = 24;
		mMaxHeight = 48;

		mLeft = new Thumb();
		mLeft.progress = 0;

		mRight = new Thumb();
		mRight.progress = mMax;

		mNodeCount = 5;
		initGap();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextSize(DEFAULT_TEXT_SIZE);
		mTextBottomMargin = DEFAULT_TEXT_BOTTOM_MARGIN;

	}

	/**
	 * offset is half the intrinsic width. It centres the drawable on its position and also sets
	 * the touch radius in onActionDown. A null drawable leaves the previous offset in place.
	 */
	private void setThumb(Thumb thumb, Drawable thFrom) {
		if (thFrom != null) {
			thFrom.setCallback(this);
			thumb.offset = thFrom.getIntrinsicWidth() / 2;
		}
		thumb.d = thFrom;
	}

	/**
	 * Both thumbs share this one drawable, which is why drawThumb sets its state and bounds again
	 * just before each thumb is drawn.
	 */
	public void setThumb(Drawable thumb) {
		setThumb(mLeft, thumb);
		setThumb(mRight, thumb);
		invalidate();
	}

	/**
	 * Does not invalidate, so the thumbs move on the next redraw.
	 */
	public void reset() {
		mLeft.progress = 0;
		mRight.progress = mMax;

	}

	public void setBar(Drawable bar) {
		mBar = bar;
		invalidate();
	}

	public void setNode(Drawable node) {
		mNode = node;
		invalidate();
	}

	public synchronized int getMax() {
		return mMax;
	}

	/**
	 * Negative values become 0. A real change moves the right thumb to the new max and recomputes
	 * the gap, and leaves the left thumb's progress as it was.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			max = 0;
		}
		if (max != mMax) {
			mMax = max;
			mRight.progress = mMax;

			postInvalidate();

			initGap();
		}
	}

	/**
	 * Does not redraw; the new spacing shows on the next draw.
	 */
	public void setNodeCount(int nodecount) {
		mNodeCount = nodecount;
		initGap();
	}

	/**
	 * Integer division, so max 100 with 7 nodes gives gap 16 and a last node at 96. A count of 1
	 * or less keeps the old gap.
	 */
	private void initGap() {
		if (mNodeCount > 1) {
			mGap = mMax / (mNodeCount - 1);
		}
	}

	/**
	 * Null or empty arrays are ignored. The array length becomes the node count. The parallel int
	 * array holds -1 for "∞", truncated numbers ("12.9" gives 12), and 0 for text that does not
	 * parse.
	 */
	public void setTextArray(String[] textArray) {
		if (textArray != null && textArray.length > 0) {
			mTextArray = textArray;
			if (textArray.length != mNodeCount) {
				setNodeCount(textArray.length);
			}
			mTextIntArray = new int[textArray.length];
			for (int i = 0; i < textArray.length; i++) {
				try {
					String t = mTextArray[i];
					if (t.equals("∞")) {
						mTextIntArray[i] = -1;
					} else {
						Float s = Float.valueOf(t);
						mTextIntArray[i] = (int) s.floatValue();
					}
				} catch (NumberFormatException e) {
				}

			}
		}
	}

	public void setTextSize(int textSize) {
		mTextSize = textSize;
		mPaint.setTextSize(textSize);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Line height is descent minus top, rounded up, plus 2 px. The band above the bar adds
		// mTextBottomMargin to this (see getTextHeight).
		mTextHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	public void setTextColor(ColorStateList color) {
		mTextColor = color;
	}

	public void setTextColor(int color) {
		mTextColor = ColorStateList.valueOf(color);
	}

	public void setTextBottomMargin(int bottomMargin) {
		mTextBottomMargin = bottomMargin;
	}

	/**
	 * Desired width is the bar's intrinsic width clamped to 24..48, plus padding. Desired height
	 * is the bar's clamped height, raised to the tallest thumb, plus padding and the text band.
	 * With no bar drawable, only padding and text band count.
	 */
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		final Drawable d = mBar;
		int thumbHeightL = mLeft.d == null ? 0 : mLeft.d.getIntrinsicHeight();
		int thumbHeightR = mRight.d == null ? 0 : mRight.d.getIntrinsicHeight();
		int thumbHeight = Math.max(thumbHeightL, thumbHeightR);
		int dw = 0;
		int dh = 0;
		if (d != null) {

			// Use a minimum size so that the bar stays visible
			// even when its drawable is very small.
			dw = Math.max(mMinWidth, Math.min(mMaxWidth,
					d.getIntrinsicWidth()));
			dh = Math.max(mMinHeight, Math.min(mMaxHeight,
					d.getIntrinsicHeight()));

			dh = Math.max(thumbHeight, dh);
		}
		dw += getPaddingLeft() + getPaddingRight();
		dh += getPaddingTop() + getPaddingBottom() + getTextHeight();

		setMeasuredDimension(resolveSize(dw, widthMeasureSpec),
				resolveSize(dh, heightMeasureSpec));
	}

	/**
	 * Draws the bar twice: first normal across the full width, then in pressed state clipped
	 * between the two thumb positions, so the selected range stands out. top centres the bar in
	 * the height below the text band.
	 */
	private void drawBackground(Canvas canvas) {

		if (mBar != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + getTextHeight());
			int top = (getHeight() - getTextHeight() - mBar.getIntrinsicHeight()) / 2;
			mBar.setState(EMPTY_STATE_SET);
			mBar.setBounds(
					0,
					top,
					getWidth() - getPaddingLeft() - getPaddingRight(),
					top + mBar.getIntrinsicHeight());
			mBar.draw(canvas);
			canvas.restore();

			int width = getWidth();
			final int availableWidth = width - getPaddingLeft()
					- getPaddingRight();

			// progress is a float, so the division keeps fractions. For example, width 300 with no
			// padding and left progress 25 of 100 gives x 75.
			int leftPos = (int) (mLeft.progress / getMax() * availableWidth);

			int rightPos = (int) (mRight.progress / getMax() * availableWidth);

			// Redraw the bar in pressed state, clipped to the selected range
			Rect tempRect = new Rect();
			// The bar's own bounds, in the same translated canvas, give the vertical extent; left
			// and right are replaced by the thumb positions. The bar is then redrawn pressed,
			// clipped to the selected range.
			tempRect.set(mBar.getBounds());
			tempRect.left = leftPos;
			tempRect.right = rightPos;
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + getTextHeight());
			canvas.clipRect(tempRect);

			mBar.setState(PRESSED_ENABLED_STATE_SET);
			mBar.draw(canvas);
			canvas.restore();
		}

	}

	/**
	 * The translate shifts left by offset so the drawable's centre lands on the progress position.
	 * Only left and right are recomputed here; top and bottom come from setThumbPos.
	 */
	private void drawThumb(Canvas canvas, Thumb thumb) {
		if (thumb.d != null) {
			canvas.save();

			canvas.translate(getPaddingLeft() - thumb.offset, getPaddingTop() + getTextHeight());

			int width = getWidth();
			final int availableWidth = width - getPaddingLeft()
					- getPaddingRight();
			int pos = (int) (thumb.progress / getMax() * availableWidth);
			thumb.bounds.left = pos;
			thumb.bounds.right = pos + thumb.d.getIntrinsicWidth();
			thumb.d.setBounds(thumb.bounds);

			thumb.d.draw(canvas);

			canvas.restore();
		}
	}

	/**
	 * The right thumb is drawn first, so the left one lands on top where they overlap. State is
	 * reset before each draw because the drawable may be shared.
	 */
	private void drawThumb(Canvas canvas) {

		mRight.d.setState(EMPTY_STATE_SET);
		if (mMove == MOVE_RIGHT) {
			mRight.d.setState(PRESSED_ENABLED_STATE_SET);
		}
		drawThumb(canvas, mRight);
		mLeft.d.setState(EMPTY_STATE_SET);
		if (mMove == MOVE_LEFT) {
			mLeft.d.setState(PRESSED_ENABLED_STATE_SET);
		}
		drawThumb(canvas, mLeft);

	}

	private void drawNode(Canvas canvas) {
		if (mNode != null) {
			int width = getWidth();
			final int availableWidth = width - getPaddingLeft()
					- getPaddingRight();
			int offset = mNode.getIntrinsicWidth() / 2;
			int top = (getHeight() - getTextHeight() - mNode.getIntrinsicHeight()) / 2;

			int leftPos = (int) (mLeft.progress / getMax() * availableWidth);

			int rightPos = (int) (mRight.progress / getMax() * availableWidth);

			for (int i = 0; i < mNodeCount; i++) {
				// Node i sits at availableWidth × gap × i / max; width 400, max 100 and gap 25 put
				// node 2 at 200. Math.max keeps a zero max from dividing by zero.
				int left = availableWidth * mGap * i / Math.max(mMax, 1);
				int textColor = 0;
				// Nodes between the thumb positions, ends included, use the pressed state and
				// pressed text colour. The rest use the empty state. Text colour stays 0 when no
				// colour list is set.
				if (left >= leftPos && left <= rightPos) {
					if (mTextColor != null) {
						textColor = mTextColor.getColorForState(
								PRESSED_ENABLED_STATE_SET, 0);
					}
					mNode.setState(PRESSED_ENABLED_STATE_SET);
				} else {
					if (mTextColor != null) {
						textColor = mTextColor.getColorForState(
								EMPTY_STATE_SET, 0);
					}
					mNode.setState(EMPTY_STATE_SET);
				}

				canvas.save();
				canvas.translate(getPaddingLeft() - offset, getPaddingTop() + getTextHeight());
				mNode.setBounds(left, top, left + mNode.getIntrinsicWidth(),
						top + mNode.getIntrinsicHeight());

				mNode.draw(canvas);
				canvas.restore();

				if (mTextArray != null && i < mTextArray.length) {
					String text = mTextArray[i];
					// Half the text width is subtracted so each label is centred over its node.
					// Its baseline sits at mTextHeight below the top padding.
					int textOffset = (int) (mPaint.measureText(text) / 2);
					canvas.save();
					canvas.translate(getPaddingLeft() - textOffset,
							getPaddingTop());

					mPaint.setColor(textColor);
					canvas.drawText(text, left, mTextHeight, mPaint);

					canvas.restore();
				}

			}
		}
	}

	// Snaps a progress value to the nearest node
	private float adjustProgress(float progress) {
		
		// With gap 25, progress 37 gives n=1 and m=12. half is also 12 because the division is
		// integer, so 37 rounds up to 50. A value exactly on a node is returned unchanged, and so
		// is any value when the max is too small for a gap of 1 or more.
		if (mGap == 0) {
			return progress;
		}
		int n = ((int) progress) / mGap;
		float m = progress - n * mGap;
		float half = mGap / 2;
		if (m != 0) {
			if (m < half) {
				return n * mGap;
			} else {
				return (n + 1) * mGap;
			}
		}
		return progress;
	}


	@Override
	protected synchronized void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Snapping happens only when no drag is active, and the snapped values are written back.
		// If both thumbs round to the same node, each one that moved is pushed a gap outward: with
		// gap 25, left 40 and right 45 both round to 50, so right becomes 75 and left becomes 25.
		if (mMove == MOVE_NONE) {
			float adjustR = adjustProgress(mRight.progress);
			float adjustL = adjustProgress(mLeft.progress);
			if (adjustR == adjustL) {
				if (adjustR != mRight.progress) {
					adjustR += mGap;
				}
				if (adjustL != mLeft.progress) {
					adjustL -= mGap;
				}
			}
			mRight.progress = adjustR;
			mLeft.progress = adjustL;
		}

		drawBackground(canvas);

		drawNode(canvas);
		drawThumb(canvas);
	}

	/**
	 * Stops a scrolling parent from taking over the gesture once the thumb is being dragged.
	 */
	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Returns true for every event while enabled, so later MOVE and UP events keep arriving. UP
	 * first applies the final position, then clears mMove and invalidates so onDraw snaps the
	 * thumbs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			onActionDown(event);
			break;

		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			attemptClaimDrag();
			break;
		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			mMove = MOVE_NONE;
			setPressed(false);
			invalidate();
			break;

		case MotionEvent.ACTION_CANCEL:
			mMove = MOVE_NONE;
			setPressed(false);
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * The left thumb is tested first, so it wins when the touch is near both. The hit radius is
	 * offset × 2, the full thumb width: a 40 px thumb accepts touches within 39 px. With no
	 * drawable the offset is -1, so that thumb is never picked.
	 */
	private void onActionDown(MotionEvent event) {
		int width = getWidth();
		final int availableWidth = width - getPaddingLeft() - getPaddingRight();
		int x = (int) event.getX() - getPaddingLeft();

		int leftPos = (int) (mLeft.progress / getMax() * availableWidth);

		int rightPos = (int) (mRight.progress / getMax() * availableWidth);

		if (Math.abs(leftPos - x) < mLeft.offset * 2) {
			mMove = MOVE_LEFT;
		} else if (Math.abs(rightPos - x) < mRight.offset * 2) {
			mMove = MOVE_RIGHT;
		} else {
			mMove = MOVE_NONE;
		}

		TaoLog.Logd("seekbar", "onActionDown:" + mMove + "---x =" + x
				+ "---leftPos = " + leftPos);
	}

	/**
	 * x is clamped to the content area, giving a scale from 0 to 1 and progress = scale × max. For
	 * example, width 300 with no padding, max 100 and x 150 gives 50. A move that would bring the
	 * dragged thumb within offset × 2 px of the other is dropped, and the thumb stays where it
	 * was.
	 */
	private void trackTouchEvent(MotionEvent event) {

		if(mMove == MOVE_NONE) {
			return;
		}
		int width = getWidth();
		final int availableWidth = width - getPaddingLeft() - getPaddingRight();
		int x = (int) event.getX();
		float progress = 0;
		float scale = 0;
		if (x < getPaddingLeft()) {
			scale = 0.0f;
		} else if (x > width - getPaddingRight()) {
			scale = 1;
		} else {
			scale = (float) (x - getPaddingLeft()) / (float) availableWidth;

		}
		int max = getMax();
		progress = scale * max;

		Thumb thumb = null;
		int origX = x - getPaddingLeft();
		if (mMove == MOVE_LEFT) {
			int rightPos = (int) (mRight.progress / getMax() * availableWidth);

			TaoLog.Logd("seekbar", "trackTouchEvent:" + mMove + "---progress="
					+ progress + "---rightPos=" + rightPos);
			if (rightPos - origX <= mLeft.offset * 2) {
				return;
			}

			mLeft.progress = progress;
			thumb = mLeft;
		} else if (mMove == MOVE_RIGHT) {

			int leftPos = (int) (mLeft.progress / getMax() * availableWidth);

			if (origX - leftPos <= mRight.offset * 2) {
				return;
			}

			mRight.progress = progress;
			thumb = mRight;
		}
		TaoLog.Logd("seekbar", "trackTouchEvent:invalidate");
		if (thumb != null) {
			// Integer.MIN_VALUE keeps the thumb's current top and bottom.
			setThumbPos(thumb, getWidth(), scale, Integer.MIN_VALUE);
			invalidate();
		}
	}

	/**
	 * Track height is mMaxHeight capped by the content height below the text band. When the thumb
	 * is taller, the bar is inset by half the difference and the thumb placed at top 0. Otherwise
	 * the bar fills the content area and the thumb is centred by gap.
	 */
	private void onSizeChanged(Thumb th, int w, int h, int oldw, int oldh) {
		Drawable d = mBar;
		Drawable thumb = th.d;
		// Apply offset to whichever item is taller.
		int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
		// Max height does not incorporate padding, whereas the height
		// parameter does.
		int trackHeight = Math.min(mMaxHeight, h - getPaddingTop()
				- getPaddingBottom() - getTextHeight());
		int max = getMax();
		// A zero max gives scale 0 instead of dividing by zero.
		float scale = max > 0 ? th.progress / max : 0;
		if (thumbHeight > trackHeight) {
			if (thumb != null) {
				setThumbPos(th, w, scale, 0);
			}
			int gapForCenteringTrack = (thumbHeight - trackHeight) / 2;
			if (d != null) {
				// Bounds are relative to the top left corner of the
				// content area.
				d.setBounds(0, gapForCenteringTrack, w - getPaddingRight()
						- getPaddingLeft(), h - getPaddingTop()
						- gapForCenteringTrack - getPaddingBottom());
			}
		} else {
			if (d != null) {
				// Bounds are relative to the top left corner of the
				// content area.
				d.setBounds(0, 0, w - getPaddingRight() - getPaddingLeft(), h
						- getPaddingTop() - getPaddingBottom());
			}
			int gap = (trackHeight - thumbHeight) / 2;
			if (thumb != null) {
				setThumbPos(th, w, scale, gap);
			}
		}

	}

	/**
	 * Runs for the left thumb, then the right, so the right thumb's pass sets the bar's final
	 * bounds here.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		onSizeChanged(mLeft, w, h, oldw, oldh);
		onSizeChanged(mRight, w, h, oldw, oldh);
	}

	/**
	 * The horizontal position comes from scale × available width. drawThumb later overwrites left
	 * and right from progress, so the top and bottom set here are what last.
	 */
	private void setThumbPos(Thumb thumb, int w, float scale, int gap) {
		int available = w - getPaddingLeft() - getPaddingRight();
		int thumbWidth = thumb.d.getIntrinsicWidth();
		int thumbHeight = thumb.d.getIntrinsicHeight();

		int thumbPos = (int) (scale * available);

		int topBound, bottomBound;
		// Integer.MIN_VALUE keeps the current vertical bounds
		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.d.getBounds();
			topBound = oldBounds.top;
			bottomBound = oldBounds.bottom;
		} else {
			topBound = gap;
			bottomBound = gap + thumbHeight;
		}

		thumb.pos = thumbPos;
		thumb.bounds.set(thumbPos, topBound, thumbPos + thumbWidth,
				bottomBound);

	}

	/**
	 * The height of the label band above the bar; every drawing pass shifts down by it.
	 */
	private int getTextHeight() {
		return mTextHeight + mTextBottomMargin;
	}

	
	/**
	 * Returns the labels of the snapped left and right positions, in that order; an entry is null
	 * when there is no label for it. The snapped values are not written back.
	 */
	public String[] getProgressString() {
		String[] ret = new String[2];
		
		float adjustR = adjustProgress(mRight.progress);
		float adjustL = adjustProgress(mLeft.progress);
		ret[0] = getString(adjustL);
		ret[1] = getString(adjustR);
		
		return ret;

	}
	
	private String getString(float progress) {
		// Truncated node index: with gap 25, progress 50 gives index 2.
		int index = (int)(progress / mGap);
		if (mTextArray != null && index < mTextArray.length) {
			return mTextArray[index];
		}
		return null;
	}
	
	/**
	 * Relies on setTextArray having filled the int array. Each price is truncated and its thumb
	 * placed at the first node whose value is at least the price, or at the last node if none is.
	 * With values 0, 100, 200, 500 and gap 25, price 150 lands on node 2, at progress 50. Empty or
	 * unparseable prices leave that thumb unchanged, and nothing is redrawn.
	 */
	public void setPrice(String priceL, String priceR) {
		if (!TextUtils.isEmpty(priceL)) {
			try {
				Float s = Float.valueOf(priceL);
				int is = (int) s.floatValue();
				for (int i = 0; i < mTextIntArray.length; i++) {
					if (i == mTextIntArray.length - 1) {
						mLeft.progress = i * mGap;
						break;
					}
					if (is <= mTextIntArray[i]) {
						mLeft.progress = i * mGap;
						break;
					}
				}
				
			} catch (NumberFormatException e) {
			}
		}
		
		if (!TextUtils.isEmpty(priceR)) {
			try {
				Float s = Float.valueOf(priceR);
				int is = (int) s.floatValue();
				for (int i = 0; i < mTextIntArray.length; i++) {
					if (i == mTextIntArray.length -1) {	
						mRight.progress = i * mGap;
						break;
					}
					if (is <= mTextIntArray[i]) {
						mRight.progress = i * mGap;
						break;
					}
				}
			} catch (NumberFormatException e) {
			}
		}
		
		// If both thumbs land on one node, the right thumb moves up a gap unless it is at the last
		// node. In that case the left moves down: with 5 nodes and gap 25, both at 100 leaves left
		// at 75.
		if (mLeft.progress == mRight.progress) {
			int min = 0;
			int max = (mTextIntArray.length - 1 ) * mGap;
			if (mLeft.progress >= min && mLeft.progress < max) {
				mRight.progress = mRight.progress + mGap;
			} else {
				mLeft.progress = mLeft.progress - mGap;
			}
		} 
	}
}
