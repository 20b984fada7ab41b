/*
 * Shows a fixed-height 48dp row with a content text on the left and a right-aligned tip text, both
 * vertically centred, and the right arrow invisible. The content takes two thirds of the width
 * left after a 20dp margin and the tip takes the other third. hideTipRight removes the tip and
 * widens the content to the full usable width. childLayout centres the content in the bounds it
 * gets and lines the tip up with the content's top and height.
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

import com.taobao.taobaocompat.R;

@Deprecated
public class ClassicTextView extends RichSettingsView {

    public static class ClassicTextData {
        public String titleText;
    }

    private TextView contentText;

    private TextView rightTipText;

    public ClassicTextView(Context context, int titleStyle, String contentData) {
        super(context, null, R.style.TextView_SpinnerNormal);

        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        contentText
                .setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
        contentText.setMaxLines(2);

        rightTipText = new TextView(context);
        rightTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        rightTipText
                .setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
        rightTipText.setMaxLines(2);

        // A titleStyle of -1 keeps the size and colour set above. Any other value applies that
        // style afterwards, so it can override them.
        if (titleStyle != -1) {
            contentText.setTextAppearance(context, titleStyle);
            rightTipText.setTextAppearance(context, titleStyle);
        }

        // Integer division happens before the doubling. With a width of 720 and a density of 2,
        // the usable width is 680, so the content gets 680/3*2 = 452 px and the tip gets 226 px,
        // each 96 px tall.
        ViewGroup.LayoutParams paramsContent = new ViewGroup.LayoutParams(
                (mScreenWidth - (int) (20 * mScreenDensity)) / 3 * 2,
                (int) (48 * mScreenDensity));

        contentText.setEllipsize(TextUtils.TruncateAt.END);
        contentText.setText(contentData);
        contentText.setGravity(Gravity.CENTER_VERTICAL);

        addView(contentText, paramsContent);

        ViewGroup.LayoutParams paramsTipRight = new ViewGroup.LayoutParams(
                (mScreenWidth - (int) (20 * mScreenDensity)) / 3,
                (int) (48 * mScreenDensity));

        rightTipText.setEllipsize(TextUtils.TruncateAt.END);
        rightTipText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);

        addView(rightTipText, paramsTipRight);

        setArrowRightVisibility(View.INVISIBLE);
    }

    /**
     * Once the tip is GONE, the content takes the whole usable width and wraps its height instead
     * of keeping the fixed 48dp. requestLayout then makes the new params take effect.
     */
    public void hideTipRight() {
        rightTipText.setVisibility(View.GONE);

        ViewGroup.LayoutParams paramsContent = new ViewGroup.LayoutParams(mScreenWidth - (int) (20
                * mScreenDensity), ViewGroup.LayoutParams.WRAP_CONTENT);

        contentText.setEllipsize(TextUtils.TruncateAt.END);
        contentText.setText(contentText.getText());

        contentText.setLayoutParams(paramsContent);

        requestLayout();
    }

    @Override
    public void childLayout(int l, int t, int r, int b) {
        int left = (int) (10 * mScreenDensity);
        // Centres the content vertically in the given bounds, e.g. a height of 96 and a measured
        // height of 40 give 28.
        int startY = (b - t - contentText.getMeasuredHeight()) / 2;
        contentText.layout(left, startY, left + contentText.getMeasuredWidth(), startY
                + contentText.getMeasuredHeight());

        // The tip's right edge sits one padding in from this view's right edge. Its bottom uses
        // the content's measured height, so both texts share the same vertical box.
        rightTipText.layout(r - l - mHorizontalPadding - rightTipText.getMeasuredWidth(), startY, r
                - l - mHorizontalPadding, startY + contentText.getMeasuredHeight());
    }

    public TextView getTextView() {
        return contentText;
    }

    public TextView getRightTipView() {
        return rightTipText;
    }

    @Override
    public int getWishedHeight() {
        // The height stays fixed at 48dp whatever the texts measure, even after hideTipRight
        // switches the content to wrap its height.
        return (int) (48 * mScreenDensity);
    }
}
