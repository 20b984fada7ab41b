/*
 * Builds a loading indicator. It is a RelativeLayout that adds one centered ImageView showing the
 * loading drawable and starts an endless rotation on it. Every constructor ends in init, so the
 * spinner is running from the moment the view is created.
 */
package com.taobao.tao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.taobaocompat.R;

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
	

	
	private void init(Context context){
		
		
		
		
		ImageView progress = new ImageView(context);
		
	    
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
	    params.addRule(RelativeLayout.CENTER_IN_PARENT,1);        // Center the progress inside the relativeLayout
	    Drawable background = context.getResources().getDrawable(R.drawable.loading_b_color);
	    progress.setBackgroundDrawable(background);
	    addView(progress,params);
	    
		// The spinner ImageView is stored as this view's tag, so code holding the WaitView can
		// reach it through getTag.
		setTag(progress);
		
		
	    // 360000 degrees over 800000 ms is 1000 turns in 800 s, which is one turn every 0.8 s. The
	    // pivot is half the drawable's minimum width and height, which is its centre.
	    Animation  am = new RotateAnimation(0, 360000, background.getMinimumWidth()/2, background.getMinimumHeight()/2);
	    am.setInterpolator(new LinearInterpolator());
	    am.setDuration(800000);
	    am.setRepeatCount(Animation.INFINITE);
	    
	    
	    progress.startAnimation(am);
	}
	
	
	
}
