/*
 * List adapter that shows each string of a list as a ClassicTextView row, with a divider under
 * every row except the last. The held list drives getCount and getItem. setData replaces its
 * contents in place and tells observers to refresh.
 */
package android.taobao.richsettingview.adapter;

import android.content.Context;
import android.taobao.richsettingview.ClassicTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.taobaocompat.R;

import java.util.List;

@Deprecated
public class SelectAdapter extends BaseAdapter
{
	private Context context;
	private int itemHeight;
	private List<String> contentList;
	
	/**
	 * @param context 上下文
	 * @param content 选择项内容列表
	 */
	public SelectAdapter(Context context, List<String> content)
	{
		this.context = context;
		contentList = content;
	}
	
	/**
	 * 设置列表内容
	 * @param list 内容列表
	 */
	public void setData(List<String> list) 
	{
		// The list passed to the constructor is refilled in place rather than replaced, so whoever
		// holds that same list sees the new contents too.
		contentList.clear();
		contentList.addAll(list);
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view is cast to ClassicTextView, which holds because this adapter creates its
		// views only through createView. The divider flag is set again on every bind because a
		// recycled view may still carry another row's state. With 3 items, positions 0 and 1 get a
		// divider and position 2 does not.
		if (convertView == null) 
		{
			convertView = createView();
		}
		//最后一个选项没有分隔符
		((ClassicTextView)convertView).showDivider(position != getCount() - 1);
		bindView(convertView, position);
		return convertView;
	}

	/**
	 * 创建View
	 * @return 指定格式的选择项View
	 */
	public View createView() 
	{
		ClassicTextView convertV = new ClassicTextView(context, R.style.TextView_SpinnerNormal, null);
		
		convertV.setDividerColor(context.getResources().getColor(R.color.L_black_light_2));
		convertV.setBackgroundResource(R.drawable.item_bg);
		
		return convertV;
	}
	
	/**
	 * 获得选择项的高度
	 * @return 选择项的高度
	 */
	public int getItemHeight() 
	{
		return itemHeight;
	}

	/**
	 * 将视图convertView里的内容更新为索引为position对应的内容
	 * @param convertView 要更新的View
	 * @param position 对应列表的索引
	 */
	public void bindView(View convertView, int position)
	{
		((ClassicTextView) convertView).getTextView().setText((String)getItem(position));
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return contentList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return contentList.get(position);
	}
}
