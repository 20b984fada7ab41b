/*
 * Adds a third row under the inherited lines: a reason text taking three quarters of the inner
 * width and a right-aligned price taking the last quarter. Both are bottom-aligned grey single
 * lines, and the wished height grows by the reason line's height.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

@Deprecated
public class ServiceItemContentView extends ItemContentView {

	private TextView mReasonView;
	private TextView mPriceView;

	public ServiceItemContentView(Context context, int functionType, String labelData, String contentData, String priceData, String reason, String price) {
		super(context, functionType, labelData, contentData, priceData);
		mReasonView = new TextView(context);
		mReasonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		mReasonView.setTextColor(Color.rgb(Color.red(0x999999), Color.green(0x999999), Color.blue(0x999999)));
		// Divides before multiplying, e.g. an inner width of 688 gives 688 / 4 * 3 = 516, and the
		// price gets 172.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((mScreenWidth - 2 * mHorizontalPadding) / 4 * 3, LayoutParams.WRAP_CONTENT);
		mReasonView.setLayoutParams(params);
		mReasonView.setText(reason);
		mReasonView.setEllipsize(TextUtils.TruncateAt.END);
		mReasonView.setSingleLine(true);
		mReasonView.setGravity(Gravity.BOTTOM);
		addView(mReasonView);

		mPriceView = new TextView(context);
		mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		mPriceView.setTextColor(Color.rgb(Color.red(0x999999), Color.green(0x999999), Color.blue(0x999999)));
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams((mScreenWidth - 2 * mHorizontalPadding) / 4, LayoutParams.WRAP_CONTENT);
		mPriceView.setLayoutParams(params2);
		mPriceView.setText(price);
		mPriceView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		mPriceView.setEllipsize(TextUtils.TruncateAt.END);

		mPriceView.setSingleLine(true);
		addView(mPriceView);
	}

	@Override
	public void childLayout(int l, int t, int r, int b) {
		super.childLayout(l, t, r, b);
		// Starts where the lower content line ends, using the same 10dp offset as the parent
		// layout.
		int top = titleText.getMeasuredHeight() + (int) (10 * mScreenDensity) + contentText.getMeasuredHeight();
		mReasonView.layout(mHorizontalPadding, top, mReasonView.getMeasuredWidth() + mHorizontalPadding, top + mReasonView.getMeasuredHeight());
		// The price begins right after the reason's measured width, so the two share one row.
		mPriceView.layout(mReasonView.getMeasuredWidth() + mHorizontalPadding, top, mReasonView.getMeasuredWidth() + mHorizontalPadding
				+ mPriceView.getMeasuredWidth(), top + mPriceView.getMeasuredHeight());

	}

	@Override
	public int getWishedHeight() {
		return contentText.getMeasuredHeight() + titleText.getMeasuredHeight() + mHorizontalPadding * 2 + mReasonView.getMeasuredHeight();
	}

	public TextView getServicesTitleView() {
		return mReasonView;
	}

	@Override
	public TextView getPriceView() {
		return mPriceView;
	}
}
