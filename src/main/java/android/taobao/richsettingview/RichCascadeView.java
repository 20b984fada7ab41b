/*
 * Shows a vertical column of views supplied by a CascadeAdapter, followed by a container for
 * per-level child views, plus an error bar pinned to the bottom. update rebuilds the column from
 * the adapter and hooks this view to the adapter's select view. A selection at a level shows that
 * level's child views and hides all other levels. A level's views are fetched from the adapter and
 * cached the first time it is chosen, and CascadeSelectedListener is told the level each time.
 * setAdapter must come before update or onSellect, because both read mAdapter.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Canvas;
import android.taobao.richsettingview.adapter.CascadeAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tao.util.Constants;
import com.taobao.taobaocompat.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Deprecated
public class RichCascadeView extends RelativeLayout implements CascadeAdapter.IDataObserver,RichSelectView.OnSellectedListener {
    private LinearLayout parentLayout;
    private TextView errToast;
    private LinearLayout mSubViewParent;
    /**
     * Maps each level to the child views already added to mSubViewParent. It is never cleared, so
     * cached levels survive update.
     */
    private Map<Integer, View[]> childViewLevelMap = new HashMap<Integer, View[]>();
    
    private boolean visible = false;
    
    private CascadeAdapter mAdapter;
    
    public RichCascadeView(Context context) {
        super(context);
        init();
    }
    
    private void init(){
        parentLayout = new LinearLayout(getContext());
        this.addView(parentLayout);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        mSubViewParent = new LinearLayout(getContext());
        mSubViewParent.setOrientation(LinearLayout.VERTICAL);
        errToast = new TextView(getContext());
        errToast.setGravity(Gravity.CENTER);
        errToast.setTextColor(getResources().getColor(R.color.C_white));
        errToast.setBackgroundResource(R.color.J_half_orange_light_2);
        // The error bar fills the width and is 30 × Constants.screen_density px tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(30*Constants.screen_density));
        errToast.setLayoutParams(layoutParams);
        errToast.setVisibility(GONE);
        this.addView(errToast);
    }
    
    public void setAdapter(CascadeAdapter adapter){
        mAdapter = adapter;
        // Registers this view as the adapter's data observer. Replacing the adapter does not clear
        // the level cache.
        adapter.setDataObserver(this);
    }
    
    @Override
    public void update() {
        // removeAllViews also detaches mSubViewParent but not its children. Re-adding it last
        // keeps the cached level views below the adapter's views.
        parentLayout.removeAllViews();
        View[] vs = mAdapter.getView();
        for(int i=0;i<vs.length;i++){
            if(vs[i]!=null){
                parentLayout.addView(vs[i]);
            }
        }
        parentLayout.addView(mSubViewParent);
        // The selection listener is attached again on every update, so a new select view from the
        // adapter is picked up.
        if(mAdapter.getSellectView()!=null){
            mAdapter.getSellectView().setOnViewSellectedListener(this);
        }
    }

    @Override
    public void onSellect(View v, int level) {
        
        boolean contained = false;
        Set<Map.Entry<Integer, View[]>> levelEntries = childViewLevelMap.entrySet();
        for(Map.Entry<Integer, View[]> entry:levelEntries){
            // The Integer key is unboxed for this comparison, so any level value is matched by
            // number rather than by object identity.
            if(entry.getKey() == level){
                contained = true;
                setViewArrayVisibility(entry.getValue(),VISIBLE);
            }else{
                setViewArrayVisibility(entry.getValue(),GONE);
            }
        }
        if(!contained){
            // The array and all its entries must be non-null, because setViewArrayVisibility
            // dereferences every entry. New views start visible, while every cached level was just
            // hidden.
            View[] childViewArray = mAdapter.getChildViewArray(level);
            for(int i=0;i<childViewArray.length;i++){
                mSubViewParent.addView(childViewArray[i]);
            }
            // Caching means selecting levels 1, 2 and then 1 shows level 1's first views again and
            // hides level 2's, with no second adapter call.
            childViewLevelMap.put(level, childViewArray);
        }
        if(mCascadeSelectedListener!=null){
            mCascadeSelectedListener.onCascadeSelected(this,level);
        }
        
    }
    
    private void setViewArrayVisibility(View[] vs, int visibility){
        for(int i=0;i<vs.length;i++){
            vs[i].setVisibility(visibility);
        }
    }
    
    private CascadeSelectedListener mCascadeSelectedListener;
    public interface CascadeSelectedListener{
        public void onCascadeSelected(View v,int level);
    }
    
    public void setCascadeSelectedListener(CascadeSelectedListener l){
        mCascadeSelectedListener = l;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the error bar against this view's own specs, giving it the full width and its
        // fixed 30dp height.
        measureChild(errToast, widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the RelativeLayout placement so it wins. It moves the bar to the bottom edge,
        // e.g. a height of 800 and a bar of 60 give top 740 and bottom 800.
        errToast.layout(0, b-t - errToast.getMeasuredHeight(),errToast.getMeasuredWidth(),b-t);
    }
    
    public void showErrInfo(String str){
        errToast.setText(str);
        errToast.setVisibility(View.VISIBLE);
        // bringToFront moves the bar after parentLayout in drawing order, so it paints over the
        // column.
        errToast.bringToFront();
        this.invalidate();
    }
    
    public void hideErrInfo(){
        errToast.setVisibility(View.GONE);
        this.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // super.dispatchDraw already paints errToast as a child. This draws it a second time on
        // top only while visible is true.
        if(visible){
            drawChild(canvas, errToast, getDrawingTime());
        }
    }
    
    
}
