/*
 * Abstract base for a settings group whose rows come from a subclass, optionally followed by one
 * drop-down built from a string list. getView assembles the rows and keeps the drop-down for
 * getSellectView. notifyDatasetChanged forwards to an observer registered through setDataObserver.
 */
package android.taobao.richsettingview.adapter;

import android.content.Context;
import android.taobao.richsettingview.RichSelectView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

@Deprecated 
public abstract class CascadeAdapter
{
	/**
	 * 获得固有的View数量
	 * @return 固有的View数量
	 */
	abstract public int getPublicViewCount();
	/**
	 * 获得索引为position的固有View
	 * @param position 索引
	 * @return 索引为position的固有View
	 */
	abstract public View getPublicItemView(int position);
	
	/**
	 * 获得级联的选择列表
	 * @return 级联的选择列表
	 */
	abstract public List<String> getCascadeContentList();
	
	/**
	 * 获得索引为selectPosition被选中的选项的二级列表
	 * @param selectPosition 索引
	 * @return 索引为selectPosition被选中的选项的二级列表
	 */
	abstract public View[] getChildViewArray(int selectPosition);
	
	/**
	 * 获得使用级联选择列表的标题
	 * @return 使用级联选择列表的标题
	 */
	abstract public String getListTitle();
	
	private Context mContext;
	/**
	 * Set only by getView, and only when that call builds a drop-down; it stays null until then.
	 */
	private RichSelectView mSelectView;
	
	public CascadeAdapter(Context context)
	{
		mContext = context;
	}
	
	public View[] getView()
	{
		// Returns count+1 views when the cascade list is non-null and non-empty, and count views
		// otherwise. For example, 3 public views and 2 strings give an array of 4, with the
		// RichSelectView at index 3, because x equals count once the loop ends. Each call creates
		// a new RichSelectView.
		int count = getPublicViewCount();
		List<String> sellectList = getCascadeContentList();
		//如果级联的选择列表内容数量大于0，则返回的View数组长度增加1，其余和普通的等同
		View[] childViews;
		if(sellectList!= null && sellectList.size()>0)
			childViews = new View[count+1];
		else
			childViews = new View[count];
		
		int x=0;
		for(x=0; x<count; x++)
			childViews[x] = getPublicItemView(x);
		
		//是否有级联表
		if(sellectList!= null && sellectList.size()>0)
		{
			RichSelectView view = new RichSelectView(mContext, -1, getListTitle(), 
					-1, sellectList);
			childViews[x] = view;
			mSelectView = view;
		}
		return childViews;
	}
	
	/**
	 * 获得级联列表
	 * @return 级联列表
	 */
	public RichSelectView getSellectView()
	{
		return mSelectView;
	}
	
	/**
	 * 数据观察者，数据改变时提醒Spinner刷新显示内容
	 */
	public static interface IDataObserver
	{
		public void update();
	}
	private IDataObserver observer;
	
	public void setDataObserver(IDataObserver observer)
	{
		this.observer = observer;
	}
	
	/**
	 * 当数据更新时调用，目标View才能显示更新后的数据。<br>
	 * 如果使用了级联的选择列表，需要在对应级联的选择列表项的二级选项有变化时调用
	 */
	public void notifyDatasetChanged() 
	{
		// setDataObserver must be called first, since observer is used here without a null check.
		observer.update();
	}
	
}
