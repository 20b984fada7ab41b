/*
 * Forwards every state change of the inner CheckBox, whether from a tap, the row click or a
 * programmatic setChecked, to the one OnCheckedChangedListener, passing this row as the view.
 * childLayout centres the label and the checkbox vertically in the given bounds. The label starts
 * 10dp from the left, and the checkbox sits in a 20dp slot one padding in from the screen's right
 * edge.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.taobaocompat.R;

/**
 * Deprecated. A 48dp row with a label on the left and a checkbox at the right. Tapping anywhere on
 * the row toggles the checkbox, unless the checkbox is disabled.
 */
@Deprecated
public class RichCheckButton extends RichSettingsView implements CompoundButton.OnCheckedChangeListener {
	
	private TextView contentText;
	
	private CheckBox checkBox;
	
	public RichCheckButton(Context context,int contentStyle, String name) {
		super(context);
		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		contentText.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
		contentText.setText(name);
		// The label width leaves room for the padding and the 20dp checkbox slot. For example, 720
		// − 40 − 40 = 640 px with a padding of 20 and a density of 2.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mScreenWidth-2*mHorizontalPadding-(int)(20*mScreenDensity), ViewGroup.LayoutParams.WRAP_CONTENT);
		contentText.setLayoutParams(params);
		checkBox = new CheckBox(context);
		checkBox.setButtonDrawable(R.drawable.checkbox);
		addView(contentText);
		addView(checkBox);
		// Because this listener is on the CheckBox itself, setChecked calls made by other code
		// also reach mOnCheckedChangedListener.
		checkBox.setOnCheckedChangeListener(this);
		setArrowRightVisibility(GONE);
		
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkBox.isEnabled()) {
					checkBox.setChecked(!checkBox.isChecked());
				}
			}
		});
		
	}

	@Override
	public void childLayout(int l, int t, int r, int b) {
		
		int left = (int)(10*mScreenDensity);
		// Centres the label vertically, e.g. a height of 96 and a label of 40 give 28. The
		// checkbox gets its own centre on the next step.
		int startY = (b-t-contentText.getMeasuredHeight())/2;
		contentText.layout(left, startY, left+contentText.getMeasuredWidth(), startY+contentText.getMeasuredHeight());
		
		startY = (b-t-checkBox.getMeasuredHeight())/2;
		// The layout always gives the checkbox a 20dp-wide box whatever its measured width. With
		// width 720, padding 20 and a density of 2, it spans 660 to 700.
		checkBox.layout(mScreenWidth - mHorizontalPadding - (int)(20*mScreenDensity), startY, mScreenWidth - mHorizontalPadding, startY+checkBox.getMeasuredHeight());
		
		
	}

	@Override
	public int getWishedHeight() {
		return (int)(48*mScreenDensity);
	}
	
	public CheckBox getCheckBox(){
		return checkBox;
	}
	
	public TextView getTextView() {
		return contentText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mOnCheckedChangedListener != null) {
			// Passing this row rather than the CompoundButton lets listeners read a tag set on the
			// row, as RichBoxOrRadioView does.
			mOnCheckedChangedListener.onCheckedChanged(this, isChecked);
		}
	}
	
	private OnCheckedChangedListener mOnCheckedChangedListener;
	public void setOnCheckedChangedListener(OnCheckedChangedListener l) {
		mOnCheckedChangedListener = l;
	}
	
	public interface OnCheckedChangedListener {
		public void onCheckedChanged(View v, boolean isChecked);
	}

}
