/*
 * Builds a settings row with two single-line texts stacked on the left and a smaller grey text at
 * the top right, with the right arrow shown. The constructor creates the three TextViews and gives
 * each a fixed width derived from mScreenWidth and mHorizontalPadding. childLayout places them
 * using their measured sizes. getWishedHeight sums the two stacked heights plus a 16dp margin.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@Deprecated
public class AddressTextView extends RichSettingsView{
	
	public TextView contentTextL;
	public TextView contentTextB;
	public TextView contentTextR;
	
	public AddressTextView(Context context,int contentStyle,String contentDataR,String contentDataL,String contentDataB) {
		super(context);
		contentTextL = new TextView(context);
		contentTextL.setText(contentDataL);
		contentTextL.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		// Color.red/green/blue pull the channels out of 0x333333 and Color.rgb rebuilds them with
		// full alpha; passing 0x333333 directly would give a colour with zero alpha.
		contentTextL.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
		contentTextL.setSingleLine(true);
		contentTextL.setEllipsize(TextUtils.TruncateAt.END);
		
		contentTextB = new TextView(context);
		contentTextB.setText(contentDataB);
		contentTextB.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		contentTextB.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
		contentTextB.setSingleLine(true);
		contentTextB.setEllipsize(TextUtils.TruncateAt.END);
		
		contentTextR = new TextView(context);
		contentTextR.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		contentTextR.setTextColor(Color.rgb(Color.red(0x999999), Color.green(0x999999), Color.blue(0x999999)));
		contentTextR.setText(contentDataR);
		contentTextR.setSingleLine(true);
		contentTextR.setGravity(Gravity.RIGHT);
		contentTextR.setEllipsize(TextUtils.TruncateAt.END);
		
		// Each top text gets half the screen width minus two paddings, e.g. a width of 720 and a
		// padding of 20 give 320 px each.
		ViewGroup.LayoutParams layoutParamsL = new ViewGroup.LayoutParams(mScreenWidth/2-2*mHorizontalPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		addView(contentTextL,layoutParamsL);
		
		ViewGroup.LayoutParams layoutParamsR = new ViewGroup.LayoutParams(mScreenWidth/2-2*mHorizontalPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(contentTextR,layoutParamsR);
		
		// The bottom text spans the whole width minus the paddings on both sides, 680 px in the
		// same example.
		ViewGroup.LayoutParams layoutParamsB = new ViewGroup.LayoutParams(mScreenWidth-mHorizontalPadding*2,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(contentTextB,layoutParamsB);
		
		setArrowRightVisibility(View.VISIBLE);
	}
	
	@Override
	public void childLayout(int l, int t, int r, int b) {
		// contentTextL must be laid out first, because the next line reads its getBottom to place
		// contentTextB directly below it.
		contentTextL.layout(mHorizontalPadding,mHorizontalPadding , contentTextL.getMeasuredWidth()+mHorizontalPadding, mHorizontalPadding+contentTextL.getMeasuredHeight());
		contentTextB.layout(mHorizontalPadding,contentTextL.getBottom(), contentTextB.getMeasuredWidth()+mHorizontalPadding, contentTextB.getMeasuredHeight()+contentTextL.getBottom());
		
		// The right edge is measured from mScreenWidth, not from r, and sits three paddings in
		// from it. For example, width 720, padding 20 and a measured width of 100 give left 560
		// and right 660.
		contentTextR.layout(mScreenWidth - contentTextR.getMeasuredWidth() - 3*mHorizontalPadding, mHorizontalPadding, mScreenWidth-3*mHorizontalPadding, mHorizontalPadding+contentTextR.getMeasuredHeight());
		
	}

	@Override
	public int getWishedHeight() {
		// contentTextR is not counted here. With a density of 2 the margin adds 32 px to the two
		// stacked text heights.
		return contentTextL.getMeasuredHeight()+contentTextB.getMeasuredHeight()+(int)(16*mScreenDensity);
	}
	
	public TextView getContentTextB(){
		return this.contentTextB;
	}
	
	public TextView getContentTextR(){
		return this.contentTextR;
	}
	
	public TextView getContentTextL(){
		return this.contentTextL;
	}
}
