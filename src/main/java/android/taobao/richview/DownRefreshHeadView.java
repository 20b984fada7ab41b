/*
 * Builds, entirely in code, a vertical panel for the top of a pull-to-refresh list or the bottom
 * of a load-more list. A logo sits on top. Below it is a centred row with a fixed-size slot, where
 * an arrow image and a progress indicator overlap, and a status text to the right of that slot.
 * Every constructor runs init, which keeps references to the arrow, the progress view and the
 * status text. A controller can then fetch these through the getters and switch their visibility
 * and text.
 */
package android.taobao.richview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taobaocompat.R;

/**
 * 列表顶部的下拉刷新或底部上拉加载更多的加载视图
 */
@Deprecated
public class DownRefreshHeadView extends LinearLayout{


    /** 下拉刷新的头视图，默认显示“下拉刷新”提示 */
    public static final int TYPE_HEADER = 1;
    /** 上拉加载更多的底部视图，默认显示“上拉加载更多” */
    public static final int TYPE_FOOTER = 2;

    /** 图标部分左边距，单位为dp */
    public static int STATE_ICON_LEFT_PADDING = 30;


    //title显示的颜色
    public int TIMECOLOR = 0xB89766;

    /** 最后刷新时间的视图 */
    private TextView mLastRefresh;
    /** 刷新状态提示文本视图 */
    private TextView mrefreshState;
    /** 箭头视图 */
    private ImageView mArrow;
    /** 进度条视图 */
    private View mProgressbar;
    /** 标识是顶部的下拉刷新还是底部的上拉加载更多 */
    private int mType;


    /**
     * 基本构造函数
     * @param context
     */
    public DownRefreshHeadView(Context context) {
        super(context);
        // Passes null for both the drawable and the progress view, so the arrow shows no image and
        // init falls back to a default small ProgressBar.
        init(context,null,null);
    }

    /**
     * 基本构造函数，供xml文件反射实例化所用
     * @param context
     * @param attrs
     */
    public DownRefreshHeadView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The XML attributes go only to the superclass; init gets the same null defaults as the
        // one-argument constructor.
        init(context,null,null);
    }


    public DownRefreshHeadView(Context context,Drawable imageDrawable,View progressBar){
        super(context);
        // A supplied progressBar replaces the default spinner and is added as a child inside this
        // layout, so it must not already have a parent, or addView throws.
        init( context, imageDrawable, progressBar);
    }

    /**
     * 设置类型
     * @param type
     */
	public void setType(int type){

        // DownRefreshHeadViewManager calls this right after construction, passing its viewType
        // (TYPE_HEADER or TYPE_FOOTER).
        this.mType = type;
	}



    /**
     * 初始化布局等视图
     * @param context
     * @param imageDrawable
     * @param progress
     */
	private void init(Context context,Drawable imageDrawable,View progress){



	    //计算预设的padding值
	    // density converts the dp sizes below to pixels. At density 2.0 the icon slot is 40 x 100
	    // px and the text container sits 60 px to its right.
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    float density = dm.density;
	    
	    
		/**
		 * 最外层的LinearLayout
		 */
		 setOrientation(LinearLayout.VERTICAL);
		 
		 //logo图片
		 ImageView logo = new ImageView(getContext());
		 logo.setImageResource(R.drawable.slogo_hdpi);
		 // CENTER_INSIDE only scales the logo down, keeping its aspect ratio, when the drawable is
		 // larger than the full-width view.
		 logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		 LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 logoParams.gravity =Gravity.CENTER_HORIZONTAL;
		 addView(logo,logoParams);

         // outFrame spans the full width and centres the wrap-content status row inside it, so the
         // row stays centred whatever the length of its text.
         FrameLayout outFrame = new FrameLayout(context);
         ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.FILL_PARENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT);

         addView(outFrame,layoutParams);

        RelativeLayout container1 = new RelativeLayout(context);//状态位置所在的rel
        container1.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams container1Params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        container1Params.gravity = Gravity.CENTER_HORIZONTAL;
		outFrame.addView(container1,container1Params);


		/**
		 * 第二层的FrameLayout，用来放箭头和进度条的容器
		 */
		FrameLayout frameLayout1 = new FrameLayout(context);
		// RelativeLayout rules name siblings by id, so the slot needs a unique id before
		// container2 can be placed RIGHT_OF it further down.
		frameLayout1.setId(View.generateViewId());

        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
                (int)(density*20),
                (int)(50*density));
        // The slot is pinned to the row's left edge and centred vertically, so the text container,
        // also centred vertically, lines up with the icon.
        frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        frameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		container1.addView(frameLayout1,frameLayoutParams);

		
		/**
		 * 第三层箭头
		 */
		ImageView arrow = new ImageView(context);

        FrameLayout.LayoutParams arrow_Params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The arrow and the progress view both use CENTER gravity in the same FrameLayout, so they
        // occupy the same spot. The manager shows one at a time.
        arrow_Params.gravity = Gravity.CENTER;

		frameLayout1.addView(arrow,arrow_Params);
		
		mArrow = arrow;
		// A null drawable leaves the arrow with no image, so it takes no visible space within the
		// slot.
		mArrow.setImageDrawable(imageDrawable);
		
		/**
		 * 第三层进度条
		 */
		View progressBar = progress;
		// A null progress view from the one- and two-argument constructors falls back to the
		// platform's small spinner style.
		if(progressBar==null){
			progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleSmall);
		}

        FrameLayout.LayoutParams progress_Params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progress_Params.gravity = Gravity.CENTER;

		frameLayout1.addView(progressBar,progress_Params);



		// Starts out GONE, so only the arrow occupies the slot until a caller shows the progress
		// view during loading.
		progressBar.setVisibility(View.GONE);

		mProgressbar = progressBar;


        RelativeLayout container2 = new RelativeLayout(context);//提示文本的容器
        RelativeLayout.LayoutParams layoutParams1_1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1_1.addRule(RelativeLayout.RIGHT_OF,frameLayout1.getId());
        // The margin is converted from dp. STATE_ICON_LEFT_PADDING is static and writable, so
        // changing it affects every view built afterwards and none built before.
        layoutParams1_1.leftMargin = (int)(STATE_ICON_LEFT_PADDING*density);
        layoutParams1_1.addRule(RelativeLayout.CENTER_VERTICAL);
        container1.addView(container2,layoutParams1_1);



	    /**
	     * 添加tips
	     */
	    TextView tipsTextView = new TextView(context);
	    // The initial wording is the pull-down prompt for both types. Callers replace it through
	    // getrefreshStateText.
	    tipsTextView.setText("下拉刷新");
	    // The one-argument setTextSize uses sp units, so the size 14 follows the user's font-scale
	    // setting.
	    tipsTextView.setTextSize(14);
	    tipsTextView.setTextColor(Color.BLACK);
	    FrameLayout.LayoutParams layoutParams2_1 = new FrameLayout.LayoutParams(
			    ViewGroup.LayoutParams.WRAP_CONTENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2_1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2_1.gravity = Gravity.CENTER;
	    container2.addView(tipsTextView,layoutParams2_1);
	    
	    // Kept so getrefreshStateText can hand this same TextView to the manager, which rewrites
	    // it on each state change.
	    mrefreshState = tipsTextView;
	}

    /**
     * 获取回弹指示箭头的视图对象
     * @return
     */
	public ImageView getArrow(){
		return mArrow;
	}
	
	public View getProgressbar(){
		return mProgressbar;
	}

    /**
     * 获取回弹刷新的状态文本视图对象
     * @return
     */
	public TextView getrefreshStateText(){
		return mrefreshState;
	}

    /**
     * 获取显示最后刷新时间的文本视图对象
     * @return
     */
	public TextView getLastRefreshText(){
		return mLastRefresh;
	}
	
	

}
