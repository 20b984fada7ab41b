/*
 * Abstract base for the settings rows: it reads screen density and width, then measures and lays
 * out its children through the subclass hooks getWishedHeight and childLayout, and draws a bottom
 * divider. A right arrow and an error line are owned here but never added as children, so this
 * class measures, lays out and draws them by hand on each pass. Subclass constructors add their
 * own views after init has set mScreenDensity, mScreenWidth and mHorizontalPadding, which they use
 * for sizing. showErrInfo and hideErrInfo toggle the error line, and the divider type, color and
 * visibility are read at draw time.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taobaocompat.R;

@Deprecated
public abstract class RichSettingsView extends ViewGroup {

	/**
	 * title、content and arrow expend right
	 * */
	public static final int RICHTEXT = 1;

	/**
	 * title、content * */
	public static final int CLASSICTEXT = 2;

	public static final int SLIDEVIEW = 3;

	public static final int CHECKBUTTON = 4;

	public static final int EDITTEXT = 5;

	public static final int AREATITLE = 6;

	public static final int SELECTVIEW = 7;

	public static final int RADIOBOX = 8;

	public static final int CHECKBOX = 9;

	private int mAttr_type = -1;

	private String mAttr_title;

	private String mAttr_content;

	private int mAttr_titleDrawableRight;

	protected float mScreenDensity;

	/**
	 * Last value from getWishedHeight, as returned by getDefaultHeight.
	 */
	private int mHeight;

	private int dividerColor = DIVIDER_COLOR;

	public static final int SOLID = 1;

	public static final int DOTTED = 2;
	
	/**
	 * 24-bit value with no alpha; drawLine rebuilds an opaque color from its components.
	 */
	public static final int DIVIDER_COLOR = 0xE5E5E5;
	
	public static final int HORIZONTAL_PADING_RAW= 8;

	protected int mScreenWidth;

	protected int mHorizontalPadding;
	
	private TextView errToast;
	
	private boolean showDividerFlag = true;

	public RichSettingsView(Context context) {
		super(context);
		init(context, null);
	}

	public RichSettingsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public RichSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private View arrow_expend_right;

	private void init(Context context, AttributeSet attrs) {
		setBackgroundResource(R.drawable.list_item_bg);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenDensity = dm.density;
		mScreenWidth = dm.widthPixels;

		// 8dp in pixels, truncated, e.g. 16 at density 2 or 12 at 1.5.
		mHorizontalPadding = (int) (HORIZONTAL_PADING_RAW * mScreenDensity);

		arrow_expend_right = new ImageView(context);
		ViewGroup.LayoutParams arrowParams = new ViewGroup.LayoutParams((int)(8 * mScreenDensity),(int)(12 * mScreenDensity));
		arrow_expend_right.setLayoutParams(arrowParams);
		arrow_expend_right.setBackgroundResource(R.drawable.arrow_expend_right);
		arrow_expend_right.bringToFront();
		
		errToast = new TextView(context);
		errToast.setGravity(Gravity.CENTER);
		errToast.setTextColor(getResources().getColor(R.color.C_white));
		errToast.setBackgroundResource(R.color.J_half_orange_light_2);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		errToast.setLayoutParams(params);
		// Hidden until showErrInfo is called.
		errToast.setVisibility(GONE);
	}
	

	private void createView(int functionType, Context context, int titleDrawableRight) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(arrow_expend_right, widthMeasureSpec, heightMeasureSpec);
		measureChild(errToast, widthMeasureSpec, heightMeasureSpec);
		// Children are measured before getWishedHeight, because subclasses compute the height from
		// measured child sizes.
		for (int x = 0; x < getChildCount(); x++) {
			measureChild(getChildAt(x), widthMeasureSpec, heightMeasureSpec);
		}
		mHeight = getWishedHeight();
		// An exact height spec overrides the wished height, and an at-most spec caps it.
		int height = resolveSize(mHeight, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children and the error line are placed on every pass. The error line is pinned to the
		// bottom edge.
		childLayout(l, t, r, b);
		errToast.layout(0, b-t-errToast.getMeasuredHeight(), getMeasuredWidth(), b-t);
		// The arrow's x comes from the screen width, not the view width, and it is centred in the
		// wished height, e.g. (120 - 24) / 2 = 48.
		arrow_expend_right.layout(mScreenWidth-mHorizontalPadding-arrow_expend_right.getMeasuredWidth(), (getWishedHeight()-arrow_expend_right.getMeasuredHeight())/2, mScreenWidth-mHorizontalPadding , (getWishedHeight()-arrow_expend_right.getMeasuredHeight())/2+arrow_expend_right.getMeasuredHeight());
	}

	public abstract void childLayout(int l, int t, int r, int b);

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The divider sits on the bottom pixel row.
		if(showDividerFlag)
			drawLine(canvas, 0, getHeight() - 1, getWidth(), getHeight() - 1);
		// errToast and the arrow are not added as children, so they are drawn here
		if(errToast.getVisibility()==VISIBLE)
			drawChild(canvas, errToast, getDrawingTime());
		if(arrow_expend_right.getVisibility()==VISIBLE)
			drawChild(canvas, arrow_expend_right, getDrawingTime());
	}

	private void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {

		// Any other type draws no divider.
		if (dividerType == SOLID) {
			Paint paint = new Paint();
			paint.setStrokeWidth(1);
			paint.setColor(Color.rgb(Color.red(dividerColor), Color.green(dividerColor), Color.blue(dividerColor)));
			canvas.drawLine(startX, startY, stopX, stopY, paint);
		} else if (dividerType == DOTTED) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_dot);
			// Rounds up so the tiles cover the full screen width, e.g. a 7px dot over 720px gives
			// (720 + 6) / 7 = 103 tiles.
			int count = (mScreenWidth + bitmap.getWidth() - 1) / bitmap.getWidth();
			for (int idx = 0; idx < count; idx++) {
				// The tile y comes from the view height, not from startY.
				canvas.drawBitmap(bitmap, idx * bitmap.getWidth(), getHeight() - bitmap.getHeight() + mScreenDensity, null);
			}
			// The dot bitmap is decoded and recycled on every draw.
			bitmap.recycle();
		}
	}

	private int dividerType = SOLID;

	public void setDividerType(int type) {
		dividerType = type;
	}

	public void setArrowRightVisibility(int visibility){
		arrow_expend_right.setVisibility(visibility);
	}
	
	public void setDividerColor(int color) {
		dividerColor = color;
	}

	public int getDefaultHeight() {
		return mHeight;
	}

	public void showErrInfo(String errInfo){
		errToast.setText(errInfo);
		errToast.setVisibility(VISIBLE);
		invalidate();
	}
	
	public void hideErrInfo(){
		errToast.setVisibility(GONE);
		invalidate();
	}
	public abstract int getWishedHeight();

	public void showDivider(boolean flag) {
		showDividerFlag = flag;
	}

}
