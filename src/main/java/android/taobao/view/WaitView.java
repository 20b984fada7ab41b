/*
 * Loading indicator that centres an ImageView, with the loading drawable as its background, and
 * spins it forever. Every constructor builds it through init.
 */
package android.taobao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.taobaocompat.R;

/**
 * 用于显示Loading的控件，居中显示一个持续旋转的图片.
 */
@Deprecated
public class WaitView extends RelativeLayout {
	
	public WaitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WaitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaitView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		ImageView progress = new ImageView(context);
		LayoutParams lp= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centring in the parent keeps the spinner in the middle whatever size this layout gets.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		
		Drawable background = context.getResources().getDrawable(R.drawable.loading_b_color);
		progress.setBackgroundDrawable(background);
		
		this.addView(progress, lp);
		// The tag holds the ImageView so callers can reach it through getTag.
		this.setTag(progress);
		
		// Pivot is half the drawable's minimum size, in the ImageView's own coordinates; 360000
		// degrees over 800000 ms is a steady 450 degrees per second, repeated without end.
		Animation am = new RotateAnimation(0.0f,360000.0f,background.getMinimumWidth()/2,background.getMinimumHeight()/2);
		am.setInterpolator(new LinearInterpolator());
		
		am.setDuration(800000);
		am.setRepeatCount(Animation.INFINITE);
		progress.startAnimation(am);
	}
}
