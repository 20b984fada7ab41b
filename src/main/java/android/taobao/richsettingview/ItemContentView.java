/*
 * Adds a small grey, right-aligned price text to RichTextView and narrows the existing label to
 * the screen width minus 80dp. childLayout runs the superclass layout and then pins the price to
 * the right edge, 10dp below the content's measured height. addInvalid appends one more centred
 * text view each time it is called.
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
public class ItemContentView extends RichTextView {

    private TextView priceView;

    public ItemContentView(Context context, int titleStyle, String titleText,
            String contentData, String priceData) {
        super(context, titleStyle, titleText, contentData);

        priceView = new TextView(context);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        priceView.setTextColor(Color.rgb(Color.red(0x999999), Color.green(0x999999), Color
                .blue(0x999999)));

        // Changes the label's existing params object in place, so getLabelText must already carry
        // params; a null value would throw here.
        ViewGroup.LayoutParams labelParams = getLabelText().getLayoutParams();
        labelParams.width = mScreenWidth - (int) (80 * mScreenDensity);
        // The price gets a fixed 100dp box and ellipsizes on one line when its text is longer than
        // that.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (100 * mScreenDensity),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        priceView.setLayoutParams(params);
        priceView.setGravity(Gravity.RIGHT);
        priceView.setText(priceData);
        priceView.setEllipsize(TextUtils.TruncateAt.END);
        priceView.setSingleLine(true);
        addView(priceView);
    }
    
    /**
     * Each call adds a new 120dp-wide view, so calling it twice gives two views. childLayout in
     * this class does not position them.
     */
    public void addInvalid (String invalidinfo) {
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (120 * mScreenDensity),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    	TextView invalid = new TextView(getContext());
    	invalid.setLayoutParams(params);
    	invalid.setGravity(Gravity.CENTER);
    	invalid.setText(invalidinfo);
    	invalid.setSingleLine(true);
    	addView(invalid);
    }

    @Override
    public void childLayout(int l, int t, int r, int b) {
        super.childLayout(l, t, r, b);

        // The right edge is one padding in from mScreenWidth. The top is the content height plus
        // 10dp, e.g. 40 + 20 = 60 px at a density of 2.
        priceView.layout(mScreenWidth - mHorizontalPadding - priceView.getMeasuredWidth(),
                getContentText().getMeasuredHeight() + (int) (10 * mScreenDensity),
                mScreenWidth - mHorizontalPadding,
                getContentText().getMeasuredHeight() + (int) (10 * mScreenDensity)
                        + priceView.getMeasuredHeight());
    }

    public TextView getPriceView() {
        return priceView;
    }
}
