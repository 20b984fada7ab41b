/*
 * Shows a title with a suffix chosen by style, above a vertical list of RichCheckButton rows, one
 * per CheckItemInfo. Each row's tag holds its index, which links it back to the CheckItemInfo
 * list. When a row gets checked in RADIO mode, every other row is unchecked. In BOX mode, only the
 * other rows in the same non-null group are unchecked. Every check change, including these
 * cascaded unchecks, is then passed on with its index to the optional listener.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

@Deprecated
public class RichBoxOrRadioView extends RichSettingsView implements RichCheckButton.OnCheckedChangedListener{
	
	/**
	 * Any style other than RADIO gets the second title suffix. A style that is neither RADIO nor
	 * BOX unchecks nothing in onCheckedChanged.
	 */
	public static final int RADIO = 1;
	public static final int BOX = 2;
	
	/**
	 * A null group takes part in no exclusion in BOX mode, and isDisable locks that row's
	 * checkbox.
	 */
	public static class CheckItemInfo {
		public CheckItemInfo(String name,String group,boolean isDisable) {
			this.name = name;
			this.group = group;
			this.isDisable = isDisable;
		}
		public String name;
		public String group;
		public boolean isDisable;
	}
	
	private TitleTextView titleView;
	
	private LinearLayout layout;
	
	private RichCheckButton[] checkButtons;
	
	private int checkStyle;
	
	private List<CheckItemInfo> mCheckItemInfoList;
	
	public RichBoxOrRadioView(Context context,int titleStyle,String titlename,List<CheckItemInfo> array,int style) {
		super(context);
		// The list is read again by button index in onCheckedChanged, so its order and size must
		// still match checkButtons.
		mCheckItemInfoList = array;
		setArrowRightVisibility(View.GONE);
		int count = array.size();
		checkStyle = style;
		titlename = String.format("%s(%s)", titlename,style==RADIO?"单选":"多选");
		titleView = new TitleTextView(context, -1, titlename);
		titleView.getTextView().setTextColor(Color.BLACK);
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(titleView, params1);
		
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		checkButtons = new RichCheckButton[array.size()];
		for (int i = 0; i < count; i++) {
			checkButtons[i] = new RichCheckButton(context, -1, array.get(i).name);
			layout.addView(checkButtons[i]);
			// The index stored here is read back as an Integer in onCheckedChanged and passed to
			// the listener as pos.
			checkButtons[i].setTag(i);
			checkButtons[i].setOnCheckedChangedListener(this);
			// Disabling the checkbox also stops RichCheckButton's row click from toggling it.
			// setChecked calls from onCheckedChanged can still uncheck it.
			if (array.get(i).isDisable) {
				checkButtons[i].getCheckBox().setEnabled(false);
				checkButtons[i].getCheckBox().setClickable(false);
			}
		}
		// An empty list throws here because element 0 is read. The height is the first row's
		// height times the row count, e.g. 48dp × 3 = 144dp.
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, checkButtons[0].getWishedHeight() * checkButtons.length);
		addView(layout, params2);
		
	}
	
	@Override
	public void childLayout(int l, int t, int r, int b) {
		titleView.layout(0, 0, titleView.getMeasuredWidth(), titleView.getMeasuredHeight());
		layout.layout(0, titleView.getBottom(), layout.getMeasuredWidth(), titleView.getBottom()+layout.getMeasuredHeight());
	}
	
	public RichCheckButton getCheckItemAtPosition(int pos){
		return checkButtons[pos];
	}

	@Override
	public int getWishedHeight() {
		return titleView.getMeasuredHeight() + layout.getMeasuredHeight();
	}

	@Override
	public void onCheckedChanged(View buttonView, boolean isChecked) {
		// setChecked(false) on a row that is already unchecked fires no callback. Unchecking a
		// checked row re-enters this method with isChecked false, so the listener hears about that
		// deselection before the new selection.
		if (isChecked && checkStyle == RADIO) {
			int selectedIndex = (Integer)buttonView.getTag();
			for (int i = 0; i < checkButtons.length; i++) {
				if (i != selectedIndex) {
					checkButtons[i].getCheckBox().setChecked(false);
				}
			}
		} else if (isChecked && checkStyle == BOX) {
			int selectedIndex = (Integer)buttonView.getTag();
			CheckItemInfo selItem = mCheckItemInfoList.get(selectedIndex);
			if (selItem.group != null) {
				String selectedGroup = selItem.group;
				for (int i = 0; i < checkButtons.length; i++) {
					CheckItemInfo item = mCheckItemInfoList.get(i);
					if (i != selectedIndex && item != null && item.group != null && item.group.equals(selectedGroup)) {
						checkButtons[i].getCheckBox().setChecked(false);
					}
				}
			}
		}
		// The listener gets this whole view, not the tapped row, together with the row index.
		if (mOnRichSellectBoxSellectedListener != null) {
			mOnRichSellectBoxSellectedListener.onRadioOrBoxSellect(this, (Integer)buttonView.getTag(), isChecked);
		}
	}
	
    public int getCheckedType(){
        return checkStyle ;
    }
	
	private OnRichSellectBoxSellectedListener mOnRichSellectBoxSellectedListener;
	public void setOnRichSellectBoxSellectedListener(OnRichSellectBoxSellectedListener l) {
		mOnRichSellectBoxSellectedListener = l;
	}
	
	public interface OnRichSellectBoxSellectedListener {
		public void onRadioOrBoxSellect(View v,int pos, boolean isSelected);
	}

}
