/*
 * Draws its text with a private TextPaint in one of two modes chosen by linesNum. With one line,
 * measureText caches the pixel bounds of the whole string, onMeasure uses them for wrap_content,
 * and onDraw centres or aligns that single run. With more lines, the nested LineBreaker splits the
 * text into index pairs that fit the padded width, stops at linesNum lines and flags an ellipsis,
 * and onDraw walks those pairs and draws the ellipsis and trailing string after the last one. The
 * paint gets its size, colour and boldness only in onFinishInflate, so any measuring before that
 * uses the paint's defaults.
 */
package android.taobao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.taobaocompat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示文本的控件，支持多行省略显示
 */
@Deprecated
public class SimpleTextView extends TextView {

	/**
	 * Used for all measuring and drawing; it does not share TextView's own paint, so its size,
	 * colour and fake-bold come only from onFinishInflate and setTextColor.
	 */
	TextPaint mTextPaint;
	
	/**
	 * Recomputed on every single-line onDraw; drawBottom is the baseline y handed to drawText.
	 */
	int drawLeft = 0;
	int drawBottom = 0;
	/**
	 * Height of mText's bounding box from measureText; the multi-line path only copies it into
	 * drawBottom.
	 */
	private int mTextHeight = 0;

	/*返回的数组，分行信息*/
	private List<int[]> lines;
	
	/**
	 * Picks the mode: 1 draws one aligned run, above 1 goes through LineBreaker, and 0 or below
	 * draws nothing in onDraw.
	 */
	private int linesNum = 1;// 显示行数。默认为1行。
	
	/**
	 * A null value measures as zero size and draws nothing.
	 */
	private String mText = "";

	/**
	 * Width of mText's bounds plus one pixel, set by measureText.
	 */
	private int mTextWidth = 0;

	private boolean mBold = false;

	/**
	 * Dirty flag so bounds are recomputed only after setSimpleText; it starts true, so the first
	 * onMeasure measures text read from attributes.
	 */
	private boolean needMeasure = true;

	/**
	 * Negative paint ascent captured in onMeasure; onDraw negates it to put the first baseline one
	 * ascent below the top padding.
	 */
	private int mAscent = 0;

	/*处理行数大于一行的，实现显示规则*/
	private LineBreaker mLineBreaker;
	
	/*省略号字符串，默认为"..."*/
	private String mStrEllipsis;
	/*省略号之后附加显示的字符串*/
	private String mStrEllipsisMore;
	
	/**
	 * When true, the trailing string is right-aligned against the canvas width instead of
	 * following the ellipsis.
	 */
	private boolean mDrawEllipsizeMoreString = false;
	

	public SimpleTextView(Context context) {
		super(context);
		init(context, null);
	}

	public SimpleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SimpleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The paint and breaker are created before attributes are read; only text, bold and linesNum
	 * come from the styleable, while size and colour reach the paint later in onFinishInflate.
	 */
	private void init(Context context, AttributeSet attrs) {
		mTextPaint = new TextPaint();
		mLineBreaker = new LineBreaker();
		/*默认省略号...*/
		mStrEllipsis = "...";
		/*默认空字符串*/
		mStrEllipsisMore = "";

		// TypedArray送来新的数据
		if (attrs != null) {
			TypedArray typeArray = context.obtainStyledAttributes(attrs,
					R.styleable.SimpleTextView);
			// Walks only the attributes actually present, so absent ones keep the field defaults.
			int indexCount = typeArray.getIndexCount();
			for (int x = 0; x < indexCount; x++) {
				int attr = typeArray.getIndex(x);
				if (attr == R.styleable.SimpleTextView_android_text)
					mText = typeArray.getString(R.styleable.SimpleTextView_android_text);
				else if (attr == R.styleable.SimpleTextView_bold)
					mBold = typeArray.getBoolean(R.styleable.SimpleTextView_bold, false);
				else if(attr == R.styleable.SimpleTextView_linesNum) {
					linesNum = typeArray.getInt(R.styleable.SimpleTextView_linesNum, 1);
				}
			}
			// The TypedArray goes back to the pool here and must not be read afterwards.
			typeArray.recycle();
		}

	}

	public String getSimpleText() {
		return mText;
	}

	/**
	 * Once the view has a width, the text is rebroken or remeasured right away against the width
	 * minus horizontal padding; at width 0 that work waits for onMeasure. requestLayout and
	 * invalidate then make the new sizes and lines take effect.
	 */
	public void setSimpleText(String text) {
		mText = text;
		needMeasure = true;
		/*行数大于1时，处理分行事件*/
		if(getWidth() > 0){
			if(linesNum > 1){
				mLineBreaker.breakText(mText,mStrEllipsis,mStrEllipsisMore,linesNum,getWidth()-getPaddingLeft()-getPaddingRight(),mTextPaint);
			}else{
				measureText();
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Bounds come from getTextBounds over the whole string; for example, left 2 and right 101 give
	 * mTextWidth 100.
	 */
	private void measureText() {
		if (!needMeasure) {
			return;
		}
		needMeasure = false;
		if (mText != null) {

			Rect bounds = new Rect();
			mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
			// 基准线的偏差需要通过getTextBounds方法重新计算
			mTextWidth = bounds.right - bounds.left + 1;
			mTextHeight = bounds.bottom - bounds.top;
		} else {
			mTextWidth = 0;
			mTextHeight = 0;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes start as the spec sizes whatever the spec mode, so only single-line
		// wrap_content shrinks the view, capped by the spec; for example, a spec width of 300 and
		// a text width of 120 give 120. Multi-line mode breaks the text against spec width minus
		// padding and keeps the spec height.
		int specSizeW = View.MeasureSpec.getSize(widthMeasureSpec);
		int specSizeH = View.MeasureSpec.getSize(heightMeasureSpec);

		int measureW = specSizeW;
		int measureH = specSizeH;

		if(linesNum > 1){
			mLineBreaker.breakText(mText,mStrEllipsis,mStrEllipsisMore,linesNum,specSizeW - getPaddingLeft()-getPaddingRight(),mTextPaint);
		}else{
			measureText();
			// 代表为warp_content
			if (this.getLayoutParams().width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
				if (mText != null) {
					measureW = Math.min(mTextWidth, specSizeW);
				} else {
					measureW = 0;
				}
			}
			if (this.getLayoutParams().height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
				if (mText != null) {
					measureH = Math.min(mTextHeight, specSizeH);
				} else {
					measureH = 0;
				}

			}
		}
		// baseLine基准线是下移了
		mAscent = (int) mTextPaint.ascent();

		setMeasuredDimension(measureW, measureH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In single-line mode the default is centring: a width of 200 and a text width of 120 give
		// drawLeft 40, and a height of 48 and a text height of 20 give a baseline of 34; RIGHT
		// moves drawLeft to 80. Padding is not applied on this path.
		if (mText != null) {
			if (linesNum == 1) {
				// 内容居中
				drawLeft = (getWidth() - mTextWidth) / 2;
				drawBottom = (getHeight() + mTextHeight) / 2;
				/*居右*/
				if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
					drawLeft = getWidth() - mTextWidth;
				} else if((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT){
					drawLeft = 0;
				}
				canvas.drawText(mText, drawLeft, drawBottom, mTextPaint);
			}else if(linesNum > 1){
				
				drawLeft = 0;
				drawBottom = mTextHeight;
				int nStrLen = mText.length();
				lines = mLineBreaker.getLines();
				
				// Multi-line drawing starts inside the padding, and each following baseline moves
				// down by ascent magnitude plus descent.
				float x = getPaddingLeft();
				float y = getPaddingTop() + -mAscent;
				
				for(int i = 0; i < lines.size(); i++) {
					int[] line = lines.get(i);
					// Skips pairs that fall outside mText, which happens if the text got shorter
					// after breaking. The end index is inclusive, so drawText gets line[1] + 1 as its
					// exclusive end.
					if ( line.length > 1 && line[0] < nStrLen && line[1] < nStrLen ) {
						canvas.drawText(mText, line[0], line[1] + 1, x, y, mTextPaint);
					}
					
					// Only the last line gets the ellipsis, and only when the breaker stopped with
					// text left over; it is placed right after the measured width of that line.
					if ( i == lines.size() - 1 && mLineBreaker.getRequiredEllipsis() ) {
						canvas.drawText(mStrEllipsis,x + mLineBreaker.getLengthLastEllipsizedLine(), y, mTextPaint);
						if ( mDrawEllipsizeMoreString ) {
							canvas.drawText(mStrEllipsisMore,canvas.getWidth() - ( mLineBreaker.getLengthEllipsisMore() + getPaddingRight() + getPaddingLeft() ), y, mTextPaint);
						} else {
							canvas.drawText(mStrEllipsisMore, x + mLineBreaker.getLengthLastEllipsizedLinePlusEllipsis(), y, mTextPaint);
						}
						
					}
					
					y = y + ( -mAscent + mTextPaint.descent() );
					// Drawing stops once the next baseline would fall below the canvas.
					if ( y > canvas.getHeight() ) {
						return;
					}
				}
			}
		}

	}

	/**
	 * Copies TextView's inflated text size and its colour for the current drawable state (0 if
	 * none matches) into the private paint; a view built in code never passes through here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextPaint.setTextSize(this.getTextSize());
		mTextPaint.setColor(this.getTextColors().getColorForState(
				getDrawableState(), 0));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setFakeBoldText(mBold);
	}

	@Override
	public void setTextColor(int argb) {
		super.setTextColor(argb);
		mTextPaint.setColor(argb);
	}

	/**
	 * 功能：断行操作类：外部调用breakText(String input, int maxWidth, TextPaint tp)
	 * 断行采取的是以单个文字为断行的最小单元。断行之后，将计算结果保存在字段内，外部可直接获取
     * 
     * 例如：在调用breakText后，可以获得断行的处(List<int[]>)、是否需要省略号(mRequiredEllipsis)、
     * 最后省略行的长度(mLengthLastLine, 不含...)
	 */
	private static class LineBreaker {

		/** 是否需要有省略号 */
		private boolean mRequiredEllipsis = false;
		
		/**
		 * Each entry is {start, end} with an inclusive end, except the unlimited-width case, which
		 * stores the string length as its end.
		 */
		private ArrayList<int[]> mLines = new ArrayList<int[]>();
		/** 最后一行的长度（不含省略号） */
		private float mLengthLastLine;
        /** 省略号 */
        private float mLengthEllipsis;
		/** 省略号之后附加字符串的长度 */
		private float mLengthEllipsisMore;
        
		public LineBreaker() {
		}

		/**
		 * 功能：断行操作类：外部调用LineBreaker.breakText(String input, int maxWidth, TextPaint tp)
		 * @param input
		 * @param maxWidth
		 * @param tp
		 */
		public int breakText( String input, int maxWidth, TextPaint tp ) {
			// With nMaxLines -1 the line count never reaches the limit, so no width is reserved
			// and no ellipsis is set.
			return breakText(input, null, null, -1, maxWidth, tp);
		}
		
		/** 
		 * 功能：断行操作函数
		 * @param input
		 * @param strEllipsis
		 * @param strEllipsisMore
		 * @param nMaxLines : -1 代表行数无限制
		 * @param maxWidth
		 * @param tp
		 * @return nMaxWidth（填充父间距）
		 */
		public int breakText( String input, String strEllipsis, String strEllipsisMore, int nMaxLines, int maxWidth, TextPaint tp ) {
			// All results are reset first, so empty or null input leaves no lines and no ellipsis.
			mLines.clear();
			mRequiredEllipsis = false;
			mLengthLastLine = 0;
            mLengthEllipsis = 0;
			mLengthEllipsisMore = 0;
			if (input == null) {
				return 0;
			}
			
			// A width of -1 skips breaking: one pair covers the whole string, and the rounded full
			// width is returned.
			if( maxWidth == -1 ) {								/* -1 代表宽度无限制，即不进行断行 */
				mLines.add(new int[] { 0, input.length() });
				return (int) (tp.measureText(input) + 0.5F);
			}
	
			// Ellipsis widths are measured once here and are reserved later on the last allowed
			// line.
			if ( strEllipsis != null ) { 						/* 需要省略号 */
				mLengthEllipsis = tp.measureText(strEllipsis);
			}
			if( strEllipsisMore != null ) {
				mLengthEllipsisMore = tp.measureText(strEllipsisMore);
			}
			
			// 以上在计算
			int nLastPosStartThisLine = -1;
			float fCurrentLength = 0;
			// Passed as measureForwards, so characters are counted from the start of the remaining
			// text.
			boolean bUsedForMore = true;
			int nPos = 0;
			while (nPos < input.length()) {
				nLastPosStartThisLine = nPos;					/* 上一行的行首位置 */
				// On the last allowed line the width shrinks by both trailing widths, e.g. 300
				// with ellipsis 20 and more 40 leaves 240; this shrink stays for the rest of the
				// call and is also what gets returned.
				if( mLines.size() == nMaxLines-1 ) {
					maxWidth = (int) (maxWidth-(mLengthEllipsis+mLengthEllipsisMore));
				}
				/* break文字，获取下一行字串 */
				int nNextBreak = tp.breakText(input.substring(nPos, input.length()), bUsedForMore, maxWidth, null);
				nPos += nNextBreak;
				// The stored end is inclusive: if 10 characters fit from 0 the pair is {0, 9}, and
				// the next line starts at 10.
				mLines.add(new int[] { nLastPosStartThisLine, nPos - 1 });	
					
				// Text that fits exactly within nMaxLines lines leaves mRequiredEllipsis false.
				if( mLines.size() ==nMaxLines && nPos<input.length() ) {		/* 取到最大行数时，且后面还有文字，则退出 */
					mRequiredEllipsis = true;
					break;
				}
			}
			
			if( mRequiredEllipsis ) {
				int[] pairLast = mLines.get(mLines.size()-1);
				// The inclusive end needs +1 as the exclusive substring bound; this width
				// positions the ellipsis in onDraw.
				mLengthLastLine = tp.measureText(input.substring(pairLast[0], pairLast[1] + 1));
			}
            
			// Returns 0 with no lines, the rounded width of the whole input with one line, or the
			// current maxWidth with several.
			if( mLines.size() == 0 ) {				/* 无结果 */
				return 0;
			} else if( mLines.size() == 1 ) {		/* 1行时，返回该行文字的测量长度 */
				return (int) (tp.measureText(input) + 0.5F);
			} else {								/* 多行时，即填充父 */
				return maxWidth;
			}
		}

		/**
		 * 是否需要有省略号
		 * 
		 * @return
		 */
		public boolean getRequiredEllipsis() {
			return mRequiredEllipsis;
		}

		/**
		 * 获取断行结果
		 * 
		 * @return List<int[]> 每以 <i>一对</i> int 表示一行 (头, 尾)
		 */
		public List<int[]> getLines() {
			// Returns the live list, which the next breakText call clears and refills.
			return mLines;
		}

		/**
		 * 获取最后一行的长度(已省略)
		 * 
		 * @return
		 */
		public float getLengthLastEllipsizedLine() {
			return mLengthLastLine;
		}

		/**
		 * 获取最后一行加省略号的长度
		 * 
		 * @return
		 */
		public float getLengthLastEllipsizedLinePlusEllipsis() {
			// onDraw uses this as the x offset of the trailing string after the ellipsis.
			return mLengthLastLine + mLengthEllipsis;
		}

        /**
		 * 获取省略号的长度
		 * 
		 * @return
		 */
		public float getLengthEllipsis() {
			return mLengthEllipsis;
		}
		
		/**
		 * 获取省略号之后附加字符串的长度
		 * 
		 * @return
		 */
		public float getLengthEllipsisMore() {
			return mLengthEllipsisMore;
		}


        /**
		 * 是否汉字,通过判断字节长度即可
		 * 
		 * @param strInput
		 * @return
		 */
		@SuppressWarnings("unused")
		private boolean hasChinese(String strInput) {
			return strInput.getBytes().length != strInput.length();
		}
	}


}
