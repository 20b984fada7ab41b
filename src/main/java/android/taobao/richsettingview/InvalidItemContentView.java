/*
 * Extends ItemContentView with a red, single-line reason text below the title and content.
 * childLayout lets the superclass place its children first and then puts the reason under them.
 * getWishedHeight adds the reason's height to the superclass's title and content heights.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taobaocompat.R;

@Deprecated
public class InvalidItemContentView extends ItemContentView {

    private TextView mReasonView;

    public InvalidItemContentView(Context context, int titleStyle, String titleText,
            String contentText, String priceTxt, String reasonTxt) {
        super(context, titleStyle, titleText, contentText, priceTxt);

        mReasonView = new TextView(context);
        // The style is applied first, and the colour and size set after it override whatever the
        // style gives.
        mReasonView.setTextAppearance(context, R.style.TextView_SectionText);
        mReasonView.setTextColor(Color.RED);
        mReasonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mScreenWidth - 2 * mHorizontalPadding,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mReasonView.setLayoutParams(params);
        mReasonView.setText(reasonTxt);
        mReasonView.setEllipsize(TextUtils.TruncateAt.END);
        mReasonView.setSingleLine(true);
        mReasonView.setGravity(Gravity.BOTTOM);
        addView(mReasonView);
    }

    @Override
    public void childLayout(int l, int t, int r, int b) {
        super.childLayout(l, t, r, b);

        // The top is the title height plus 10dp plus the content height. For example, 40 + 20 + 36
        // = 96 px at a density of 2.
        int top = titleText.getMeasuredHeight() + (int) (10 * mScreenDensity)
                + contentText.getMeasuredHeight();
        mReasonView.layout(mHorizontalPadding, top, mReasonView.getMeasuredWidth()
                + mHorizontalPadding, top + mReasonView.getMeasuredHeight());
    }

    @Override
    public int getWishedHeight() {
        // Adds two paddings to the three measured heights. The 10dp gap used in childLayout is not
        // counted separately.
        return contentText.getMeasuredHeight() + titleText.getMeasuredHeight() + 2
                * mHorizontalPadding + mReasonView.getMeasuredHeight();
    }

    public TextView getReasonView() {
        return mReasonView;
    }
}
