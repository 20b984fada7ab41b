/*
 * Wraps an activity's content inside an inflated layout that holds a NavigationBarView, and
 * manages one process-wide overlay window that shows a bitmap snapshot of that bar while screens
 * change. The constructor registers a receiver, so message counts broadcast by
 * updateNavigationBarLableCount reach the bar, and it sends a one-time init broadcast. onCreate
 * creates the overlay, and until it does, each overlay method returns early. onPanelChangePre
 * snapshots the bar into the overlay and schedules a hide, onPanelChangeFinish and onResume hide
 * it again after a delay, and removeNavigationFake detaches the window.
 */
package com.taobao.tao.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import com.taobao.tao.util.StringUtil;
import android.taobao.util.TaoLog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.taobao.tao.BaseActivity;
import com.taobao.tao.Globals;
import com.taobao.tao.homepage.preference.AppPreference;
import com.taobao.tao.util.Constants;
import com.taobao.taobaocompat.R;

import java.util.List;

public class NavigationBarActivityWrapper{
	private static final String TAG = "HomePage";
    /**
     * Root of the inflated navigation layout; set by inflateNavigationBarLayout and returned from
     * every setContentView variant.
     */
    protected View mNavigationBar;
    /**
     * Container inside mNavigationBar that receives the page content; null until a setContentView
     * call inflates the layout.
     */
    protected ViewGroup mContentLayout;
    /**
     * Bar found in the inflated layout, or created directly by simulateCreateNavigationBar; the
     * receiver, the snapshot and the click simulation all go through it.
     */
    private NavigationBarView mNavigationBarView;
    
    public static RemoteViews mRemoteFakeVeiws;
    
    @Deprecated
    public static void releaseSharedNavigationBarView(){
		
	}
    

    private static boolean mWillUnistallNavigationBar = true; 
    
    /**
     * The overlay root and its image child are static, so one overlay is shared by every wrapper
     * instance in the process and outlives individual activities.
     */
    private static FrameLayout mNavigationBarFakeView;
    private static ImageView   mNavigationBarFakeImageView;

    /**
     * Set by showNavigationFake when the real bar sits above the screen bottom and the overlay had
     * to be raised to match it.
     */
    private boolean isNavigationBarBottomChanged = false;
    
    public static final String NAVIGATION_ACTION_STRING = "com.taobao.taobao.intent.action.NAVIGATION";
    
    public static final String NAVIGATION_INITED = "com.taobao.taobao.intent.action.INIT";
    
    /**
     * Receives NAVIGATION_ACTION_STRING broadcasts and forwards the index and count extras to this
     * wrapper's bar; a missing extra becomes 0.
     */
    public class NavigationBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			mNavigationBarView.setMessageCount(intent.getIntExtra("navigationIndex", 0), intent.getIntExtra("messageCount", 0));
		}
    	
    }
    
    /**
     * Sends an application-wide broadcast instead of calling a bar directly, so every wrapper
     * whose receiver is registered updates its own bar; the index travels as
     * navigationIndex.value().
     */
    public static void updateNavigationBarLableCount(NavigationBarView.NavigationBarIconIndex navigationIndex,int messageCount){
    	Intent intent = new Intent();
        intent.setAction(NAVIGATION_ACTION_STRING);
        intent.putExtra("navigationIndex", navigationIndex.value());
        intent.putExtra("messageCount", messageCount);
        Globals.getApplication().sendBroadcast(intent);
    }
    
    private NavigationBroadcastReceiver mNavigationBroadcastReceiver = null;

    /**
     * The same instance is used by both the post and the remove calls in the panel-change methods;
     * removing by this instance is what cancels a pending hide.
     */
    private Runnable hideNavigationFakeRunnable = new Runnable(){
        public void run() {
        	hideNavigationFake();
        }
     };
    
    /**
     * Bar height in pixels, 44 density-independent units, filled by onCreate and used to place the
     * overlay; it stays 0 until onCreate runs.
     */
    private int mNavigationBarHeight = 0;
    
    /**
     * Each instance registers its own receiver on the given activity, so it must later be
     * unregistered through that same activity. The init broadcast is guarded by a static flag, so
     * it goes out only from the first wrapper constructed in the process.
     */
    public NavigationBarActivityWrapper(BaseActivity baseActivity){
         IntentFilter filter = new IntentFilter(NAVIGATION_ACTION_STRING);
         
         if (mNavigationBroadcastReceiver == null){
        	 mNavigationBroadcastReceiver = new NavigationBroadcastReceiver();
         }
         baseActivity.registerReceiver(mNavigationBroadcastReceiver, filter);
        
         if (!mBroadCastSend) {
        	 sendNavigationInitBroadcast();
        	 mBroadCastSend = true;
         }
    }
    
    private void sendNavigationInitBroadcast() {
         Intent intent = new Intent();
         intent.setAction(NAVIGATION_INITED);
         Globals.getApplication().sendBroadcast(intent);
	}
    
    /**
     * Static, so it stays set for the whole process once the first constructor has broadcast.
     */
    private static boolean mBroadCastSend = false;
    
    /**
     * Android throws when unregistering a receiver that was not registered on this context, so
     * pass the activity given to the constructor.
     */
    public  void unregisterNavigationReceiver(Activity activity){
    	if (mNavigationBroadcastReceiver != null){
    	     activity.unregisterReceiver(mNavigationBroadcastReceiver);
    	}
    }
   	
    /**
     * 悬浮的假navigationBar的view仅在尚未创建时创建一次
     */
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Example: with screen_density 3.0 the bar is (int)(44.0 * 3.0) = 132 pixels.
    	mNavigationBarHeight = (int)(44.0F * Constants.screen_density);
    	
        // The overlay is created once; later calls, from this or any other wrapper, keep the
        // existing window.
        if (mNavigationBarFakeView == null) {					
   		 mNavigationBarFakeView = new FrameLayout(Globals.getApplication());
   		 
   		 // The overlay is added with the application context, so it belongs to no single
   		 // activity's window and floats above activities as they change.
   		 WindowManager mWindowManager = (WindowManager)Globals.getApplication().getSystemService(Context.WINDOW_SERVICE);
   		 WindowManager.LayoutParams params = new WindowManager.LayoutParams();
   		 // get some config info
   		 params.type = WindowManager.LayoutParams.TYPE_PHONE;
   		 params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//其中LayoutParams.TYPE_PHONE和LayoutParams.FLAG_NOT_FOCUSABLE是必须设的
		 params.width = WindowManager.LayoutParams.MATCH_PARENT;
		 params.height = mNavigationBarHeight;
		 // Gravity.BOTTOM with y 0 anchors the window to the bottom edge;
		 // changeNavigationBarFakeBottomOffset later raises y when needed.
		 params.gravity = Gravity.BOTTOM;
		 params.y = 0;
		 params.format = PixelFormat.RGB_565;
		 
		 // Starts invisible, so the window exists but shows nothing until showNavigationFake fills
		 // the image.
		 mNavigationBarFakeView.setVisibility(View.INVISIBLE);
		 
		   // A failed addView is only logged; the view is kept and the other methods go on working
		   // on it.
		   try{
		     mWindowManager.addView(mNavigationBarFakeView, params);
		   }catch(WindowManager.BadTokenException e) {
				e.printStackTrace();
      	   }catch(RuntimeException e) {
      		   e.printStackTrace();
      	   }
		   
		   // The image view fills the overlay and receives the bar snapshot.
		   mNavigationBarFakeImageView = new ImageView(Globals.getApplication());
		       	
		   FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		   mNavigationBarFakeView.addView(mNavigationBarFakeImageView,layoutParams);
        }
   }   

    
	@Deprecated
    public static MenuAndNavBarView getSharedNavigationBarView(){
    	
    	return null;
    }
    
    @Deprecated
    public static void setWillUnistallNavigationBar(boolean willUnistall){
    	
    }
    
    /**
     * Called before a transition: cancels any pending hide, schedules a new hide 1000 ms later as
     * a fallback, then shows the snapshot at once. Without the removal, an earlier pending hide
     * could clear the overlay during the transition.
     */
    public void onPanelChangePre(){
    	
    	if (mNavigationBarFakeView == null){
    		return;
    	}
    	
        mNavigationBarFakeView.removeCallbacks(hideNavigationFakeRunnable);
        mNavigationBarFakeView.postDelayed(hideNavigationFakeRunnable, 1000);
        TaoLog.Logd("NavigationBarActivity", "remove hideNavigationFakeRunnable ret = ");
   	 
   	 	showNavigationFake();
    }
    
    /**
     * Hides the overlay 600 ms after the new screen is ready, only if it is showing. The 1000 ms
     * post is left in place, so whichever fires first hides it and the other finds it already
     * gone.
     */
    public void onPanelChangeFinish(){
    	
    	if (mNavigationBarFakeView == null){
    		return;
    	}
    	
        if (mNavigationBarFakeView.getVisibility() == View.VISIBLE) {
       	 TaoLog.Logd("NavigationBarActivity", "postDelayed hideNavigationFakeRunnable");
       	 mNavigationBarFakeView.postDelayed(hideNavigationFakeRunnable, 600);
        }else {
       	 TaoLog.Logd("NavigationBarActivity", "already hide");
        }
    }
    
    
    /**
     * 判断是否为注册了的tab栏当中的某一个activity
     * @param activityClassName 要检测的类名
     * @return true - 全路径或者类名时，是navigation activity
     */
    public static boolean isNaviActivity( String activityClassName ) {
		// Names that StringUtil treats as empty return false before any lookup.
		if( StringUtil.isEmpty( activityClassName ) ) {
			return false;
		}
		// Any non-negative index from Navigation means the class is one of the tabs.
		if( NavigationBarActivityWrapper.getNavigationIndex( activityClassName ) >= 0 ) {
			return true;
		}
		return false;
	}
	// 获取当前activity对应的index
	private static int getNavigationIndex( String activityClassName ) {

		// Only the class name of the ComponentName is passed on, so the lookup uses the class name
		// string as given.
		ComponentName componentName = new ComponentName( Globals.getApplication(), activityClassName );

		return Navigation.getNavigationIndex( componentName.getClassName() );
	}
    
    /**
     * Draws the current bar into a bitmap and shows it in the overlay, moving the overlay to line
     * up with the real bar. Nothing is shown when the bar is null or has no size yet, since
     * renderViewToBitmap then returns null.
     */
    public void showNavigationFake(){
    	
    	if (mNavigationBarFakeView == null){
    		return;
    	}
    	
    	TaoLog.Logd("NavigationBarActivity", Long.toString(System.nanoTime()/(1000*1000)));
   	 
       Bitmap cacheBitmap = null;
    
       if (cacheBitmap == null) {
   	      cacheBitmap = NavigationBarActivityWrapper.renderViewToBitmap(mNavigationBarView);
       }
   	 
       if (cacheBitmap != null) {
       	 int[] location = new int[2];
       	 {
       		 mNavigationBarView.getLocationOnScreen(location);
           	  // Example: screen_height 1920, bar height 132 and bar top at 1700 give 1832 < 1920,
           	  // so the overlay is raised by 1920 - 1700 - 132 = 88 pixels to sit over the real
           	  // bar.
           	  if (location[1] + mNavigationBarHeight < Constants.screen_height) {
           		 TaoLog.Logd("NavigationBarActivity", "mNavigationBarView not in bottom position,update fake view position");
              	 isNavigationBarBottomChanged = true;
           		
              	 //adjust fake view to bottom position
             	changeNavigationBarFakeBottomOffset(Constants.screen_height - location[1] - mNavigationBarHeight);
           	  }
           	  else {
           		  // The real bar reaches the bottom; if the overlay was raised earlier it goes
           		  // back to offset 0, otherwise its layout is left alone.
           		  isNavigationBarBottomChanged = false;
           		  
           		  // The same array is reused, now holding the overlay's screen position.
           		  mNavigationBarFakeView.getLocationOnScreen(location);
           		  
           		  if (location[1] + mNavigationBarHeight < Constants.screen_height ) {
           			 changeNavigationBarFakeBottomOffset(0);
           			 TaoLog.Logd("NavigationBarActivity", "update fake view to bottom position");
           		  }else {
           			TaoLog.Logd("NavigationBarActivity", "fake view no need to update, already in bottom");
           		  }
           		 
           	  }
           	  
             TaoLog.Logd("NavigationBarActivity","showNavigationFake");
             
             // A new drawable replaces the previous snapshot on each call; hideNavigationFake
             // clears it again.
             mNavigationBarFakeImageView.setImageDrawable(new BitmapDrawable(cacheBitmap));
             mNavigationBarFakeView.setVisibility(View.VISIBLE);
       	} 
       }
   }
    
    /**
     * Rebuilds the full layout params, matching onCreate except for y, and applies them to the
     * existing overlay window; with Gravity.BOTTOM, deltaY is the distance from the screen bottom.
     */
    private void changeNavigationBarFakeBottomOffset(int deltaY){
    	 WindowManager mWindowManager = (WindowManager)Globals.getApplication().getSystemService(Context.WINDOW_SERVICE);
    	 WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		 // get some config info
		 params.type = WindowManager.LayoutParams.TYPE_PHONE;
		 params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		 params.width = WindowManager.LayoutParams.MATCH_PARENT;
		 params.height = (int)(44.0F * Constants.screen_density);
		 params.format = PixelFormat.RGB_565;
		 params.gravity = Gravity.BOTTOM;
		 params.y = deltaY;
		 
		 // 华为机型不使用底部边距
		 if (Build.MANUFACTURER != null && Build.MANUFACTURER.equals("HUAWEI")) {
			 // On devices whose manufacturer string matches the tested value, the offset is forced
			 // to 0 whatever deltaY was.
			 params.y = 0;
		 }
		 
		 // Failures are only logged; the overlay then keeps its previous position.
		 try{
		     mWindowManager.updateViewLayout(mNavigationBarFakeView, params);
		 }catch(WindowManager.BadTokenException e) {
				e.printStackTrace();
      	 }catch(RuntimeException e) {
      		 e.printStackTrace();
      	 }
    }
    
    /**
     * Static so the runnable and other callers can hide without a wrapper; it only clears and
     * hides the view and leaves the window attached for reuse.
     */
    public static void hideNavigationFake(){
    	   
    	if (mNavigationBarFakeView == null){
    		return;
    	}
    	
    	TaoLog.Logd("NavigationBarActivity", Long.toString(System.nanoTime()/(1000*1000)));
    	TaoLog.Logd("NavigationBarActivity", "hideNavigationFake");
    	
    	if (mNavigationBarFakeView != null) {
    			 if (mNavigationBarFakeView.getVisibility() == View.VISIBLE) {
    				 TaoLog.Logd("NavigationBarActivity", "hideNavigationFake true");
	    			 // Dropping the drawable releases this view's reference to the snapshot bitmap
	    			 // while hidden.
	    			 mNavigationBarFakeImageView.setImageDrawable(null);
		    		 mNavigationBarFakeView.setVisibility(View.GONE);
	    		 }
    	}
    }
    
    /**
     * This is the only method that detaches the window and nulls the static fields; afterwards
     * every overlay method returns early until some wrapper's onCreate builds a new overlay. The
     * getParent check skips the removal for a view that was never attached, for example after a
     * failed addView.
     */
    public static void removeNavigationFake(){
    	if (mNavigationBarFakeView != null && mNavigationBarFakeView.getParent() != null){
    		    WindowManager mWindowManager = (WindowManager)Globals.getApplication().getSystemService(Context.WINDOW_SERVICE);
     		
    		    mNavigationBarFakeView.setVisibility(View.GONE);
    		    mWindowManager.removeView(mNavigationBarFakeView);
    		    mNavigationBarFakeView.removeAllViews();
    		    mNavigationBarFakeView = null;
    		    mNavigationBarFakeImageView = null;
    	}
    }
    
    
    /**
     *  设置当前页面的contentview到navigation的content中
     * @param view
     * @param activity
     * @return tab 的根布局
     */
    public View setContentView(View view, Activity activity){
    	
        // Each call inflates a fresh bar layout and replaces the fields, so the returned root is
        // what holds the view.
        inflateNavigationBarLayout(activity);
    		
    	mContentLayout.addView(view);  

		return mNavigationBar;
	}

    
    public View setContentView(View view, ViewGroup.LayoutParams params, Activity activity){
    	
        inflateNavigationBarLayout(activity);

    	mContentLayout.addView(view, params);

		return mNavigationBar;
	}
    
    /**
     * Unlike the View overloads, this reuses an existing layout and only clears its content, so
     * repeated calls keep the same bar.
     */
    public View setContentView(int layoutResID, Activity activity){

    	if (mContentLayout == null) {
    		inflateNavigationBarLayout(activity);
    	}else {
    		mContentLayout.removeAllViews();
    	}

    	long startTime = 0;
		// Timing runs only when logging is on; otherwise startTime stays 0 and is never read.
		if (TaoLog.getLogStatus()) {
			startTime = System.nanoTime();
		}
		// With attachToRoot true the inflated view is added into mContentLayout.
		activity.getLayoutInflater().inflate( layoutResID, mContentLayout, true );
		 if (TaoLog.getLogStatus()) {
				long endTime = System.nanoTime();
				Log.d("HomePage", activity.getClass().getSimpleName() + ", inflateContentView time(ms) = " + ((endTime - startTime)/(1000*1000)));
		 }
  
    	return mNavigationBar;    
    }

	/**
	 * 获取 tab 中的 Content 布局的根节点
	 */
	public View getTopView() {
		// Example: one child returns that child; two or more return the container itself; zero
		// children, or no layout yet, return null.
		if( null != mContentLayout ) {
			final int childCount = mContentLayout.getChildCount();
			if( childCount == 1 ) {
				return mContentLayout.getChildAt( 0 );
			} else if( childCount > 1 ) {
				return mContentLayout;
			}
		}
		return null;
	}
    
	private void inflateNavigationBarLayout(Activity activity){
		
    	long startTime = 0;
		if (TaoLog.getLogStatus()) {
			startTime = System.nanoTime();
		}
		
		// Inflated without a parent, so the root's layout params apply only once the caller
		// attaches it.
		mNavigationBar = activity.getLayoutInflater().inflate(R.layout.activity_navigation_bar,null);
		mNavigationBarView = (NavigationBarView)(mNavigationBar.findViewById(R.id.navigation_bar_view));
		if (mNavigationBarView != null){
			
			// Selects the tab for the hosting activity's class; a class that is not a tab passes a
			// negative index to the bar.
			int index = getNavigationIndex(activity.getClass().getName());
			mNavigationBarView.setNavigationIndex(index);
			
			 
		}
		
		mContentLayout = (ViewGroup)mNavigationBar.findViewById(R.id.navigation_bar_content);
		
		if (TaoLog.getLogStatus()) {
			long endTime = System.nanoTime();
			Log.d("HomePage", "setContentView, inflateNavigationBarLayout time(ms) = " + ((endTime - startTime)/(1000*1000)));
	    }
	}
	
	public NavigationBarView getNavigationBarView(){
		
		return mNavigationBarView;
	}
	
	public void hideNavigationBar(boolean isSubscribeHalfScreen) {
		
	}

    public View getRootContentView() {
        return mNavigationBar;
    }

    /**
     * Reads the application's current display metrics on each call, so the values follow
     * configuration changes.
     */
    public static Point getScreenSize() {
        DisplayMetrics dm = Globals.getApplication().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static float getScreenDensity() {
        DisplayMetrics dm = Globals.getApplication().getResources().getDisplayMetrics();
        return dm.density;
    }
    
    /**
     * Returns -1 for a null parent or child, the same value indexOfChild gives for an absent
     * child.
     */
    public int safeIndexOfChild(ViewGroup parent, View child) {
        if (parent != null && child != null) {
            return parent.indexOfChild(child);
        } else {
            return -1;
        }
    }
    
    /**
     * Removes the view only when its parent is a ViewGroup; null and detached views are ignored.
     */
    static public void safeRemoveChildView(View child) {
        TaoLog.Logd("ViewUtil", "will safeRemoveChildView : remove view = " + child);
        if (child != null) {
            final ViewParent parent = child.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(child);
                TaoLog.Logd("ViewUtil", "did safeRemoveChildView : remove view = " + child + " parent = " + parent + " realParent = " + child.getParent());
            }
        }
    }
    
    /**
     * Returns null for a null view or one not yet laid out, with width or height 0; the RGB_565
     * bitmap matches the overlay's PixelFormat.RGB_565.
     */
    public static Bitmap renderViewToBitmap(View view) {
        Bitmap newBitmap = null;
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0 && height > 0) {
                newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newBitmap);
                view.draw(canvas);
            }
        }
        return newBitmap;
    }
    
    
    /**
     * No activity is started here; this only shows the overlay when the target data URI is one
     * Navigation recognizes.
     */
    public void startActivityForResult(Intent intent, int requestCode){
  	   //目标activity
  	   if (intent != null){
  		  
  		 String uriString = intent.getDataString();
  		 
         if (uriString != null) {
        	if (Navigation.contains(uriString)) {
        		onPanelChangePre();
        	}
         }
     }
    }
   

    public void onResume() {
        onPanelChangeFinish();
    }
    
    /**
     * Shows the overlay before finishing only when the front task's root activity belongs to a
     * package containing the tested prefix.
     */
    public void finish() {
        if (isInTaobaoTask()) {
            onPanelChangePre();
        }
    }
    
    /**
     * getRunningTasks(1) asks for the top task only; any exception, including one from an empty
     * list, leads to false.
     */
    private boolean isInTaobaoTask() {
    	ActivityManager am = (ActivityManager)Globals.getApplication().getSystemService(Context.ACTIVITY_SERVICE);	
		try {
			List<ActivityManager.RunningTaskInfo> activityList = am.getRunningTasks(1);
			if (activityList != null) {
				ComponentName rootActivity = activityList.get(0).baseActivity;
				if (rootActivity == null) {
					return false;
				}
				ActivityInfo rootActivityInfo = null;
				try {
		            rootActivityInfo = Globals.getApplication().getPackageManager().getActivityInfo(rootActivity, PackageManager.MATCH_DEFAULT_ONLY);
		        } catch (PackageManager.NameNotFoundException e) {
		        	return false;
		        }
				if (rootActivityInfo.packageName != null && rootActivityInfo.packageName.contains("com.taobao.")) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
    }
    
    /**
     * 模拟点击
     * @param index
     */
    public void simulateNaviagtionBarOnClick(int index, int curIndex) {
    	// Needs mNavigationBarView, which is set by setContentView or simulateCreateNavigationBar.
    	mNavigationBarView.simulateOnClick(index, curIndex);
    }
    
    /**
     * 创建一个不在布局中的NavigationBarView
     */
    public void simulateCreateNavigationBar(Context ctx) {
    	// Gives the click simulation and the receiver a bar to act on without any setContentView
    	// call.
    	mNavigationBarView = new NavigationBarView(ctx);
    }
    
    
    /**
     * The flag is stored in preferences first, so icons that read navigation_for_11 see the new
     * value when the bar refreshes them.
     */
    public void updateNavigationBarForSupport11(boolean support11){
    	AppPreference.putBoolean("navigation_for_11", support11);
    	if (mNavigationBarView != null){
    		mNavigationBarView.updateNavigationFor11(support11);
    	}
    	
    }
    
}
