/*
 * A ClassicTextView row whose text view and right tip view are single-line, with a fixed 40dp
 * height.
 */
package android.taobao.richsettingview;

import android.content.Context;

@Deprecated
public class TitleTextView extends ClassicTextView {

	public TitleTextView(Context context, int functionType, String labelData) {
		super(context, functionType, labelData);
		getTextView().setSingleLine(true);
		getRightTipView().setSingleLine(true);
	}

	@Override
	public int getWishedHeight() {
		return (int) (40 * mScreenDensity);
	}

}
