package com.taobao.tao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.tao.Globals;
import com.taobao.taobaocompat.R;

/**
 * Shows one rank icon repeated drawablecount times in a row. The row is laid out as five equal
 * slots with padding between them, sized from the widest width the view has had when setRankType
 * is called, or before layout the width its layout asks for.
 */
public class RankImageViewV2 extends ImageView {

	private int padding; // 间隔padding
	private int height; // 图片高度
	private int iconWidth; // 单个图标宽度
	private Drawable rankDrawable;
	private int drawableid = 0;
	private int drawablecount = 0;
	private boolean enablerankdraw = false;
	private int outerLayoutWidth;

	/**
	 *	用户类型，买 or 卖
	 */
	public enum USER_TYPE {
		BUYER, SELLER
	}

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *          The Context the view is running in, through which it can access
	 *          the current theme, resources, etc.
	 */
	public RankImageViewV2(Context context) {
		super(context);
		init();
	}

	/**
	 * Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file. This version uses a default style of
	 * 0, so the only attribute values applied are those in the Context's Theme
	 * and the given AttributeSet.
	 * 
	 * @param context
	 *          The Context the view is running in, through which it can access
	 *          the current theme, resources, etc.
	 * @param attrs
	 *          The attributes of the XML tag that is inflating the view.
	 */
	public RankImageViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style.
	 * 
	 * @param context
	 *          The Context the view is running in, through which it can access
	 *          the current theme, resources, etc.
	 * @param attrs
	 *          The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *          The default style to apply to this view. If 0, no style will be
	 *          applied (beyond what is included in the theme). This may either
	 *          be an attribute resource, whose value will be retrieved from the
	 *          current theme, or an explicit style resource.
	 */
	public RankImageViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化间隔和图片高度
	 * 
	 */
	private void init() {
		if (isInEditMode()) {
			return;
		}
		padding = 0;
		// The row height is 16dp scaled by screen density. In edit mode init returns early, so
		// padding and height stay 0.
		height = (int) (16 * Constants.screen_density);
	}

	public void setPadding(int aPadding) {
		padding = aPadding;
	}

	/**
	 * 强制不画星，并把布局大小设为WRAP_CONTENT
	 * 
	 */
	public void disableRankDraw() {
		enablerankdraw = false;
		ViewGroup aParent = (ViewGroup) getParent();
		// 设置星星布局的大小
		FrameLayout.LayoutParams dParams;
		LinearLayout.LayoutParams lParams;
		RelativeLayout.LayoutParams aRParams;
		// Only LinearLayout, RelativeLayout and FrameLayout parents are resized. With any other
		// parent, or no parent, the layout params are left unchanged. Each cast assumes the params
		// match the parent's type.
		if (aParent instanceof LinearLayout) {
			lParams = (LinearLayout.LayoutParams) this.getLayoutParams();
			lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(lParams);
		} else if (aParent instanceof RelativeLayout) {
			aRParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			aRParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			aRParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(aRParams);
		} else if (aParent instanceof FrameLayout) {
			dParams = (FrameLayout.LayoutParams) this.getLayoutParams();
			dParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			dParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(dParams);
		}
	}

	public void enableRankDraw() {
		enablerankdraw = true;
	}

	/**
	 * 设置图片信息
	 * 
	 * @param rankType
	 * @param rateType
	 * @param rankNum
	 */
	public void setRankType(USER_TYPE rankType, int rateType, int rankNum) {
		// rateType 1 to 4 picks the icon and rankNum is used as the count unchanged. Any other
		// rateType gives count 0, so onDraw draws nothing.
		if (rankType == USER_TYPE.BUYER) {
			if (rateType == 1) { // 心
				drawableid = R.drawable.b_rate_red;
				drawablecount = rankNum;
			} else if (rateType == 2) { // 钻石
				drawableid = R.drawable.b_rate_yellow;
				drawablecount = rankNum;
			} else if (rateType == 3) { // 皇冠
				drawableid = R.drawable.b_rate_cap;
				drawablecount = rankNum;
			} else if (rateType == 4) { // 皇冠
				drawableid = R.drawable.b_rate_crown;
				drawablecount = rankNum;
			} else {
				drawableid = R.drawable.b_rate_red;
				drawablecount = 0;
			}
		} else {
			if (rateType == 1) { // 心
				drawableid = R.drawable.s_rate_red;
				drawablecount = rankNum;
			} else if (rateType == 2) { // 钻石
				drawableid = R.drawable.s_rate_blue;
				drawablecount = rankNum;
			} else if (rateType == 3) { // 皇冠
				drawableid = R.drawable.s_rate_cap;
				drawablecount = rankNum;
			} else if (rateType == 4) { // 皇冠
				drawableid = R.drawable.s_rate_crown;
				drawablecount = rankNum;
			} else {
				drawableid = R.drawable.s_rate_red;
				drawablecount = 0;
			}
		}
		rankDrawable = Globals.getApplication().getResources().getDrawable(drawableid);
		if (rankDrawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) rankDrawable).getBitmap();
			iconWidth = bitmap.getWidth();
		}
		// The full row width: a call before layout takes the width the layout asks for, and a
		// later call keeps it, though the view has since been shrunk. onDraw also caps its slot
		// size by this stored value.
		outerLayoutWidth = Math.max(outerLayoutWidth, Math.max(getWidth(), getLayoutParams() == null ? 0 : getLayoutParams().width));
		final int MAX = 5; // 用于计算图标宽度的最大等级数量
		final int MIN = 4;
		// Five slots share the width minus four gaps. For example, width 500 and padding 10 give w
		// = (500 - 40) / 5 = 92. Three icons then need 92*3 + 2*10 = 296, and the result is capped
		// at the current width.
		int w = (outerLayoutWidth - MIN * padding) / MAX; // 单个等级的图标宽度
		int rowWidth = Math.min(w * drawablecount + (drawablecount - 1) * padding, outerLayoutWidth);
		ViewGroup aParent = (ViewGroup) getParent();
		// 设置星星布局的大小
		FrameLayout.LayoutParams dParams;
		LinearLayout.LayoutParams lParams;
		RelativeLayout.LayoutParams aRParams;
		if (aParent instanceof LinearLayout) {
			lParams = (LinearLayout.LayoutParams) this.getLayoutParams();
			lParams.width = rowWidth;
			lParams.height = height;
			this.setLayoutParams(lParams);
		} else if (aParent instanceof RelativeLayout) {
			aRParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			aRParams.width = rowWidth;
			aRParams.height = height;
			this.setLayoutParams(aRParams);
		} else if (aParent instanceof FrameLayout) {
			dParams = (FrameLayout.LayoutParams) this.getLayoutParams();
			dParams.width = rowWidth;
			dParams.height = height;
			this.setLayoutParams(dParams);
		}
	}

	/**
	 * rateSum is split into bands of five: 1 to 5 hearts, 6 to 10 the second icon, 11 to 15 the
	 * third, 16 to 20 the fourth. For example, 13 gives the third icon three times. Above 20 the
	 * count is fixed at five of the fourth icon; 0 or less shows nothing.
	 */
	public void setRankType(USER_TYPE rankType, int rateSum) {
		if (rankType == USER_TYPE.BUYER) {
			if (rateSum >= 1 && rateSum <= 5) { // 心
				drawableid = R.drawable.b_rate_red;
				drawablecount = rateSum;
			} else if (rateSum >= 6 && rateSum <= 10) { // 钻石
				drawableid = R.drawable.b_rate_yellow;
				drawablecount = rateSum - 5;
			} else if (rateSum >= 11 && rateSum <= 15) { // 皇冠
				drawableid = R.drawable.b_rate_cap;
				drawablecount = rateSum - 10;
			} else if (rateSum >= 16 && rateSum <= 20) { // 皇冠
				drawableid = R.drawable.b_rate_crown;
				drawablecount = rateSum - 15;
			} else if (rateSum > 20) { // 皇冠
				drawableid = R.drawable.b_rate_crown;
				drawablecount = 5;
			} else {
				drawableid = R.drawable.b_rate_red;
				drawablecount = 0;
			}
		} else {
			if (rateSum >= 1 && rateSum <= 5) { // 心
				drawableid = R.drawable.s_rate_red;
				drawablecount = rateSum;
			} else if (rateSum >= 6 && rateSum <= 10) { // 钻石
				drawableid = R.drawable.s_rate_blue;
				drawablecount = rateSum - 5;
			} else if (rateSum >= 11 && rateSum <= 15) { // 皇冠
				drawableid = R.drawable.s_rate_cap;
				drawablecount = rateSum - 10;
			} else if (rateSum >= 16 && rateSum <= 20) { // 皇冠
				drawableid = R.drawable.s_rate_crown;
				drawablecount = rateSum - 15;
			} else if (rateSum > 20) { // 皇冠
				drawableid = R.drawable.s_rate_crown;
				drawablecount = 5;
			} else {
				drawableid = R.drawable.s_rate_red;
				drawablecount = 0;
			}
		}
		rankDrawable = Globals.getApplication().getResources().getDrawable(drawableid);
		if (rankDrawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) rankDrawable).getBitmap();
			iconWidth = bitmap.getWidth();
		}
		outerLayoutWidth = Math.max(outerLayoutWidth, Math.max(getWidth(), getLayoutParams() == null ? 0 : getLayoutParams().width));
		final int MAX = 5; // 用于计算图标宽度的最大等级数量
		final int MIN = 4;
		int w = (outerLayoutWidth - MIN * padding) / MAX; // 单个等级的图标宽度
		int rowWidth = Math.min(w * drawablecount + (drawablecount - 1) * padding, outerLayoutWidth);
		ViewGroup aParent = (ViewGroup) getParent();
		// 设置星星布局的大小
		FrameLayout.LayoutParams dParams;
		LinearLayout.LayoutParams lParams;
		RelativeLayout.LayoutParams aRParams;
		if (aParent instanceof LinearLayout) {
			lParams = (LinearLayout.LayoutParams) this.getLayoutParams();
			lParams.width = rowWidth;
			lParams.height = height;
			this.setLayoutParams(lParams);
		} else if (aParent instanceof RelativeLayout) {
			aRParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			aRParams.width = rowWidth;
			aRParams.height = height;
			this.setLayoutParams(aRParams);
		} else if (aParent instanceof FrameLayout) {
			dParams = (FrameLayout.LayoutParams) this.getLayoutParams();
			dParams.width = rowWidth;
			dParams.height = height;
			this.setLayoutParams(dParams);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (drawablecount == 0)
			return;
		final int MAX = 5; // 用于计算图标宽度的最大等级数量
		final int MIN = 4;
		// The slot size comes from the bitmap's own width, capped by the stored layout width.
		// Icons are therefore never drawn larger than the bitmap. For example, iconWidth 30 and
		// padding 10 give mwidth min(190, 500) = 190 and w = 30. A stored width of 100 shrinks w
		// to (100 - 40) / 5 = 12.
		final int mwidth = Math.min(iconWidth * MAX + MIN * padding, outerLayoutWidth);
		int w = (mwidth - MIN * padding) / MAX; // 单个等级的图标宽度	

		int position = 0;
		int distLeft = 0;

		Bitmap mStarsBitmap = null;
		// Icons are drawn only after enableRankDraw() and after setRankType has loaded an icon.
		// disableRankDraw() stops drawing but keeps the rank data.
		if (enablerankdraw && drawableid > 0) {
			if (rankDrawable instanceof BitmapDrawable) {
				mStarsBitmap =((BitmapDrawable) rankDrawable).getBitmap();
				// A recycled bitmap is skipped because drawing it would throw.
				if (mStarsBitmap!= null && !mStarsBitmap.isRecycled()) {
					for (int i = 0; i < drawablecount; i++) {
						distLeft = i * (w + padding) + position;
						// The source rectangle is a square iconWidth on each side, taken from the
						// top-left of the bitmap. Each icon is drawn as a w by w square at the top
						// edge, one slot further right each time.
						canvas.drawBitmap(mStarsBitmap, 
								new Rect(0, 0, iconWidth, iconWidth), 
								new Rect(distLeft, 0, distLeft + w, w), 
								null);
					}
				}
			}
		}
	}
}
