/*
 * Renders one tab of the navigation bar: an icon given either as a drawable resource name or as
 * glyph text, a title label, and a badge that shows either a capped count or a dot. init stores
 * the resource ids and label that setIsSelect and update rely on, so it must run before them, and
 * those two methods swap between the selected and unselected resources. A tab flagged by support11
 * instead shows an alternate frame while the navigation_for_11 preference is on, and update
 * animates into it once per process.
 */
package com.taobao.tao.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tao.Globals;
import com.taobao.tao.homepage.preference.AppPreference;
import com.taobao.tao.util.ActivityHelper;
import com.taobao.tao.util.Rotate3DControler;
import com.taobao.taobaocompat.R;

public class NavigationBarIcon extends FrameLayout {
	
	/**
	 * Selection state; setIsSelect redraws only when the requested state differs from this.
	 */
	private boolean isSelected = false;
	
	/**
	 * Static, so the last count set is shared by every icon.
	 */
	private static int num = 0;
	
	public enum NavigationBarIconMsgMode {
		DEFAULT,				//默认信息模式
		RED_POINT_INDICATOR,	//红点信息模式
	}
	
	/**
	 * Hold either drawable resource names or glyph strings, depending on mIconSourceType;
	 * setIsSelect casts them to String.
	 */
	private Object drawableTopId = 0;
	private Object drawableTopSelectedId = 0;
	/**
	 * Resource ids for background and text colours; 0 until init sets them.
	 */
	private int backgroundColorId = 0;
	private int backgroundColorSelectedId = 0;
	private int textColorId = 0;
	private int textColorSelectedId = 0;
	
	public enum IconSourceType{
		DRAWABLE_NAME,	//是drawable的name字符串
		TYPEFACE        //是字体
	}
	
	/**
	 * Only assigned here, so setIsSelect takes the glyph-text branch.
	 */
	private IconSourceType mIconSourceType = IconSourceType.TYPEFACE;
	
	private NavigationBarIconMsgMode mode = NavigationBarIconMsgMode.DEFAULT;

	public NavigationBarIcon(Context context) {
		super(context);
		// Each constructor inflates navigation_bar_icon into this frame, so the child ids found
		// later come from that layout.
		LayoutInflater.from(context).inflate(R.layout.navigation_bar_icon, this);
	}
	
	public NavigationBarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.navigation_bar_icon, this);
	}
	
	public NavigationBarIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.navigation_bar_icon, this);
	}
	
	private TextView labelView;
	
	public void init(String title, Object drawableTopId, Object drawableTopSelectedId, int backgroundColorId, int backgroundColorSelectedId, int textColorId, int textColorSelectedId, boolean isSelect) {
		this.drawableTopId = drawableTopId;
		this.drawableTopSelectedId = drawableTopSelectedId;
		this.backgroundColorId = backgroundColorId;
		this.backgroundColorSelectedId = backgroundColorSelectedId;
		this.textColorId = textColorId;
		this.textColorSelectedId = textColorSelectedId;
		
		this.title = title;
		
		TextView tv = (TextView)findViewById(R.id.tv_name);
		//去掉字体上下的空白
		tv.setIncludeFontPadding(false);
		
		// tv_title may be absent from the layout, so its text is set only when it is found.
		labelView = (TextView)findViewById(R.id.tv_title);
		if(labelView != null) {
			labelView.setText(title);
		}
		
		// A tab whose title equals this literal is marked support11 here; any other tab depends on
		// setSupport11.
		if (this.title.equals("发现")){
			support11 = true;
		}
		
		//为了使初始化tab能够正确的选中，这里使用反状态
		this.isSelected = !isSelect;
		// Example: isSelect true first stores false, so setIsSelect(true) sees a change and
		// applies the selected resources.
		setIsSelect(isSelect);
	}

	public void setMode(NavigationBarIconMsgMode mode) {
		this.mode = mode;
	}

	/**
	 * Does nothing when the state is unchanged, so repeated calls with the same value do no
	 * lookups.
	 */
	protected void setIsSelect(boolean isSelected) {
		if (this.isSelected != isSelected) {
			this.isSelected = isSelected;
			TextView tv = (TextView)findViewById(R.id.tv_name);
			if (tv != null){
				 if (mIconSourceType == IconSourceType.DRAWABLE_NAME) {
				     // getIdentifier resolves names to ids at runtime and returns 0 for unknown
				     // names, which leaves the compound drawable empty.
				     int selectedIconId = Globals.getApplication().getResources().getIdentifier((String)this.drawableTopSelectedId, "drawable", Globals.getApplication().getPackageName());
				     int unSelectedIconId = Globals.getApplication().getResources().getIdentifier((String)this.drawableTopId, "drawable", Globals.getApplication().getPackageName());
				
					  /*
				        * 获取选中和非选中的图标id，据此进行设置
				        */
					   tv.setCompoundDrawablesWithIntrinsicBounds(0, isSelected?  selectedIconId : unSelectedIconId, 0, 0);
				       tv.setTextColor(getResources().getColor(isSelected?this.textColorSelectedId:this.textColorId));
				 }else {
					  /**
					   * 设置字体内容以及颜色
					   */
					   tv.setText(isSelected ? (String)drawableTopSelectedId : (String)drawableTopId);
					   tv.setTextColor(getResources().getColor(isSelected?this.textColorSelectedId:this.textColorId));
					   if(labelView != null) {
						   labelView.setTextColor(getResources().getColor(isSelected?this.textColorSelectedId:this.textColorId));
						   labelView.setText(title);
					   }
				 }
			}
			
			// With support11 and the preference on, the alternate frame is shown and the label
			// uses fixed colours instead of the colour resources; otherwise the normal icon,
			// background and resource colours are restored.
			if(support11){
				if(AppPreference.getBoolean("navigation_for_11",false)){
					findViewById(R.id.frame_11).setVisibility(View.VISIBLE);
					labelView.setTextColor(isSelected?Color.parseColor("#FAEB77"):Color.WHITE);
					((ImageView)findViewById(R.id.tv_name_11)).setImageResource(isSelected?R.drawable.text_1111_selected:R.drawable.text_1111);
				}else{
					findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
					findViewById(R.id.frame_11).setVisibility(View.GONE);
					setBackgroundResource(isSelected?this.backgroundColorSelectedId:this.backgroundColorId);
					labelView.setTextColor(getResources().getColor(isSelected?this.textColorSelectedId:this.textColorId));
				}
			}else{
				findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
				findViewById(R.id.frame_11).setVisibility(View.GONE);
				setBackgroundResource(isSelected?this.backgroundColorSelectedId:this.backgroundColorId);
				labelView.setTextColor(getResources().getColor(isSelected?this.textColorSelectedId:this.textColorId));
			}

			
		}
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	/**
	 * Negative counts are ignored. Example in DEFAULT mode: 150 shows 99 and 0 hides the badge; in
	 * RED_POINT_INDICATOR mode any positive count shows only the dot.
	 */
	public void setNum(int n) {
		if (n >= 0) {
			num = n;
			if (mode == NavigationBarIconMsgMode.DEFAULT) {
				num = num > 99 ? 99 : num;
				ActivityHelper.setTextViewValue(this, R.id.tv_num, String.valueOf(num));
				ActivityHelper.setViewVisibility(this, R.id.tv_num,  num > 0 ? View.VISIBLE : View.GONE);
			} else if (mode == NavigationBarIconMsgMode.RED_POINT_INDICATOR) {
				if (num <= 0) {
					ActivityHelper.setViewVisibility(this, R.id.tv_num, View.GONE);
					ActivityHelper.setViewVisibility(this, R.id.imgv_point, View.GONE);
				} else {
					ActivityHelper.setViewVisibility(this, R.id.tv_num, View.GONE);
					ActivityHelper.setViewVisibility(this, R.id.imgv_point, View.VISIBLE);
				}
			}
		}
	}
	
	public void hideNumLabel(){
		ActivityHelper.setViewVisibility(this, R.id.tv_num, View.GONE);
		ActivityHelper.setViewVisibility(this, R.id.imgv_point, View.GONE);
	}
	
	/**
	 * In DEFAULT mode only the number is checked, since setNum never shows the dot in that mode.
	 */
	public boolean isNumLabelVisible(){
		if (mode == NavigationBarIconMsgMode.DEFAULT) {
			return findViewById(R.id.tv_num).getVisibility() == View.VISIBLE;
		}
		
		return findViewById(R.id.tv_num).getVisibility() == View.VISIBLE ||
			   findViewById(R.id.imgv_point).getVisibility() == View.VISIBLE;
	}
	
	private boolean support11 = false;
	
	
	private String title;
	
	/**
	 * With needUpdate false the flag is only stored; the visuals change on the next update or
	 * selection change.
	 */
	public void setSupport11(boolean support11,boolean needUpdate){
		this.support11 = support11;
		if(needUpdate){
			update();
		}
	}
	
	/**
	 * Static, so only the first update with the preference on, across all icons, plays the
	 * rotation; later ones switch frames directly.
	 */
	private static boolean animated = false;
	
	public void update(){
		if (support11){
			boolean need = AppPreference.getBoolean("navigation_for_11",false);
			if(need){
				if(!animated){
					animated = true;
					labelView.setTextColor(isSelected?Color.parseColor("#FAEB77"):Color.WHITE);
					((ImageView)findViewById(R.id.tv_name_11)).setImageResource(isSelected?R.drawable.text_1111_selected:R.drawable.text_1111);
					// The rotation controller receives this view, the normal icon view and the
					// alternate frame.
					Rotate3DControler mControler = new Rotate3DControler(this, findViewById(R.id.tv_name), findViewById(R.id.frame_11));
					mControler.setRotateRepeatCount(2);
					mControler.rotateToBack();
				}else{
					findViewById(R.id.frame_11).setVisibility(View.VISIBLE);
					labelView.setTextColor(isSelected?Color.parseColor("#FAEB77"):Color.WHITE);
					((ImageView)findViewById(R.id.tv_name_11)).setImageResource(isSelected?R.drawable.text_1111_selected:R.drawable.text_1111);
				}
				
			}else{
				if(!need){
					findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
					findViewById(R.id.frame_11).setVisibility(View.GONE);
					setBackgroundResource(isSelected?this.backgroundColorSelectedId:this.backgroundColorId);
					labelView.setTextColor(getResources().getColor(isSelected?this.textColorSelectedId:this.textColorId));
				}
			}
		}else{
			// Without support11 the tab always shows the normal icon with the resource background
			// and colours.
			findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
			findViewById(R.id.frame_11).setVisibility(View.GONE);
			setBackgroundResource(isSelected?this.backgroundColorSelectedId:this.backgroundColorId);
			labelView.setTextColor(getResources().getColor(isSelected?this.textColorSelectedId:this.textColorId));
		}
		
	}
	
}
