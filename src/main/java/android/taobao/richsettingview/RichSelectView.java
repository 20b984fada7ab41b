/*
 * A settings row that shows the chosen item from a list of strings and opens a drop-down list to
 * change it. The constructor puts the item at the default index into the row's top line, or a
 * fixed placeholder string when the index is negative, and binds the strings to a SelectAdapter. A
 * click on the row builds the popup on first use, then shows it unless the optional click listener
 * claims the click. Picking a list row, or calling setSelectIndex, writes that item into the top
 * line, stores the index and notifies the selection listener.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.richsettingview.adapter.SelectAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

@Deprecated
public class RichSelectView extends RichTextView implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView contentList;

	private PopupWindow popupWindow;

	private ViewGroup frame;

	private Context context;

	/**
	 * Stays negative while only the placeholder is shown.
	 */
	private int selectIndex;

	private OnSellectedListener sellectListener;

	private SelectAdapter mAdapter;
	
	private OnClickListener listener;
	
	public RichSelectView(Context context, int functionType, String labelData, int defaultSellectIndex, List<String> contentData) {
		super(context, functionType, labelData,(defaultSellectIndex >=0)? contentData.get(defaultSellectIndex):"请选择");
		selectIndex = defaultSellectIndex;
		contentList = new ListView(context);
		// Zero cache hint keeps the list from drawing an opaque fill while scrolling over the dark
		// frame.
		contentList.setCacheColorHint(0);
		contentList.setItemsCanFocus(true);
		contentList.setDividerHeight(0);

		frame = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		frame.addView(contentList, params);

		frame.setBackgroundColor(Color.rgb(Color.red(0x333333), Color.green(0x333333),
				Color.blue(0x333333)));

		this.context = context;
		setClickable(true);
		setOnClickListener(this);
		contentList.setOnItemClickListener(this);

		contentList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (contentData != null) {
			SelectAdapter adapter = new SelectAdapter(getContext(), contentData);
			mAdapter = adapter;
			contentList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		setArrowRightVisibility(View.VISIBLE);
	}

	public void setSelectIndex(int index) {
		// Same path as a list pick, minus the dismiss; the adapter item is cast to String.
		getContentText().setText((String) contentList.getAdapter().getItem(index));
		selectIndex = index;
		if (sellectListener != null) {
			sellectListener.onSellect(this, index);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes the popup before updating the text.
		popupWindow.dismiss();
		getContentText().setText((String) contentList.getAdapter().getItem(position));
		selectIndex = position;
		if (sellectListener != null) {
			sellectListener.onSellect(this, position);
		}
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	@Override
	public void onClick(View v) {
		// The popup is built once, so its size comes from the adapter count at the first click.
		if (popupWindow == null) {
			// 48dp per item plus 1dp, e.g. 3 items at density 2 give 3 * 96 + 2 = 290px.
			int height = contentList.getAdapter().getCount() * (int) (48 * mScreenDensity) + (int)(1 * mScreenDensity);
			int popupWindowWidth = context.getResources().getDisplayMetrics().widthPixels-(int)(2*(10*mScreenDensity));
			popupWindow = new PopupWindow(frame, popupWindowWidth, height);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		if(listener==null||!listener.onClicked()){
			// An onClicked result of true suppresses the popup; the 10dp x offset is half the 20dp
			// removed from its width.
			popupWindow.showAsDropDown(v, (int)(10*mScreenDensity), 0);
		}
	}

	public void setAdapter(SelectAdapter adapter) {
		mAdapter = adapter;
		contentList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public SelectAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnViewSellectedListener(OnSellectedListener listener) {
		this.sellectListener = listener;
	}

	public interface OnSellectedListener {
		public void onSellect(View view, int selectIndex);
	}

	public void setOnViewClickListener(OnClickListener listener) {
		this.listener = listener;
	}
	public interface OnClickListener {
		public boolean onClicked();
	}
}
