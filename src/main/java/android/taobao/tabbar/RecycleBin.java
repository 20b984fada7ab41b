/*
 * Keeps detached views keyed by an integer position in a sparse array. put stores a view under its
 * key and replaces any view already there after logging an error. get hands a view out and removes
 * it, peek leaves it in place, and getHeap exposes the backing array so a caller can iterate over
 * it and clear it.
 */
package android.taobao.tabbar;

import android.taobao.util.TaoLog;
import android.util.SparseArray;
import android.view.View;

@Deprecated
public class RecycleBin {

	public static final String TAG = "tabar";
	private SparseArray<View> mScrapHeap = new SparseArray<View>();

	
	/**
	 * 存放废弃的view
	 * @param position
	 * @param v
	 */
	public void put(int position, View v) {
		// A second put under the same key is logged here and then overwrites the earlier view.
		if(mScrapHeap.get(position) != null){
			TaoLog.Loge(TAG, "RecycleBin put error.");
		}
		mScrapHeap.put(position, v);
	}


	/**
	 * 获得废弃的view，并重用它
	 * @param position
	 * @return
	 */
	View get(int position) {
		View result = mScrapHeap.get(position);
		if (result != null) {
			mScrapHeap.delete(position);
		}
		return result;
	}


	void remove(int position){
	}
	
	
	/**
	 * 获取废弃的view,但是不删除它
	 * @param position
	 * @return
	 */
	View peek(int position) {
		return mScrapHeap.get(position);
	}
	
	public SparseArray<View> getHeap(){
		return mScrapHeap;
	}
}
