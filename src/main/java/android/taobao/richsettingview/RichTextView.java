/*
 * A two-line settings row: a larger title line on top and a smaller grey line below, both
 * single-line, ellipsized and as wide as the screen minus the side padding. The constructor puts
 * contentData into the top line (titleText) and labelData into the lower line (contentText), and
 * getContentText and getLabelText return them crossed in the same way. The right arrow is hidden
 * by default.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

@Deprecated
public class RichTextView extends RichSettingsView {

	public TextView titleText;
	public TextView contentText;
	public ImageView arrow;

	public RichTextView(Context context, int functionType, String labelData, String contentData) {
		super(context);
		titleText = new TextView(context);
		titleText.setText(contentData);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		titleText.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
		
		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		contentText.setTextColor(Color.rgb(Color.red(0x999999), Color.green(0x999999), Color.blue(0x999999)));
		contentText.setText(labelData);
		contentText.setSingleLine(true);
		titleText.setSingleLine(true);
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(mScreenWidth-2*mHorizontalPadding,LayoutParams.WRAP_CONTENT);
		titleText.setLayoutParams(params1);
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(mScreenWidth-2*mHorizontalPadding,LayoutParams.WRAP_CONTENT);
		contentText.setLayoutParams(params2);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		contentText.setEllipsize(TextUtils.TruncateAt.END);
		addView(titleText);
		addView(contentText);
		setArrowRightVisibility(View.GONE);
	}

	@Override
	public void childLayout(int l, int t, int r, int b) {
		int padding = (int)(10*mScreenDensity);
		titleText.layout(mHorizontalPadding, padding, r-mHorizontalPadding, padding+titleText.getMeasuredHeight());
		// The lower line starts right under the title, both offset 10dp from the top.
		contentText.layout(mHorizontalPadding, (int)(10*mScreenDensity)+titleText.getMeasuredHeight(), r-mHorizontalPadding, (int)(10*mScreenDensity)+titleText.getMeasuredHeight()+contentText.getMeasuredHeight());
	}
	
	@Override
	public int getWishedHeight(){
		// Adds 16dp to the two text heights while layout only uses a 10dp top offset, e.g. at
		// density 2 that leaves 32 - 20 = 12px below the lower line.
		return contentText.getMeasuredHeight()+titleText.getMeasuredHeight()+mHorizontalPadding*2;
	}
	
	public TextView getContentText() {
		return titleText;
	}

	public TextView getLabelText() {
		return contentText;
	}

	
}
