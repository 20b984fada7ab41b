/*
 * Counts frames skipped while a list is flinging and reports a sampled share of those counts as a
 * statistics event. init stores the application, fixes the frame interval and keeps a weak
 * reference to the most recently resumed activity. start installs method hooks on the
 * Choreographer's vsync receiver and on AbsListView's fling runnable: the fling-start hook raises
 * a shared flag, the vsync hook turns each late frame into skipped frames while that flag is set,
 * and the fling-end hook reports and resets. init must run before start, because start passes the
 * stored application to the hook check; stop removes every hook.
 */
package com.taobao.tao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.taobao.android.compat.ApplicationCompat;
import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XC_MethodKeepHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.hotpatch.patch.PatchMain;
import com.taobao.hotpatch.util.PatchResult;
import com.taobao.statistic.TBS;

import java.lang.ref.WeakReference;

public class FpsMonitor {
	/**
	 * Lazily created under the class lock by instance(), so one monitor and one set of hooks
	 * serves the whole process.
	 */
	private static FpsMonitor INSTANCE;
	/**
	 * Set by start and cleared by stop, so a second start cannot install the hooks twice.
	 */
	private boolean isStart = false;

	private FpsMonitor() {
	}

	public static synchronized FpsMonitor instance() {
		if (INSTANCE == null) {
			INSTANCE = new FpsMonitor();
		}
		return INSTANCE;
	}

	private static final String TAG = "FPS";

	/**
	 * On versions before Jelly Bean nothing is stored, and start then returns early through the
	 * same check.
	 */
	public void init(PanguApplication app) {
		if(!isEnable()){
			return;
		}
		// One frame period at 60 frames per second; the vsync hook divides its delay by this to
		// get whole skipped frames.
		mFrameIntervalNanos =  16666666;
		listSkippedFrame = 0;
		mApp = app;
		app.registerActivityLifecycleCallbacks(new ApplicationCompat.ActivityLifecycleCallbacksCompat() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Held weakly so the monitor never keeps a finished activity alive; the fling-end
				// hook reads it for the activity name and the view tree to search.
				mReference = new WeakReference<Activity>(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	private Application mApp;
	private long mFrameIntervalNanos; // 两帧之间的间隔时间（Nanos）

	private boolean isEnable(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			return true;
		}
		return false;
	}
	private boolean isCanHook(Context context){
		PatchResult res = PatchMain.canHook(context);
		if(res.isSuccess()){
			return true;
		}
		return false;
	}
	public void start() {
		if(!isEnable() || !isCanHook(mApp) || isStart){
			return;
		}
		isStart = true;
		try {
			hook();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The vsync hook goes in first, so if FlingRunnable cannot be found it stays installed, but
	 * nothing then raises listStartFling and no frames are ever counted.
	 */
	private void hook() {
		Class<?> event = null;
		try {
			event = Class.forName("android.view.Choreographer$FrameDisplayEventReceiver");
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "fail to find class FrameDisplayEventReceiver");
			e.printStackTrace();
			return;
		}
		XC_MethodKeepHook methodHook = new XC_MethodKeepHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				// 处理vsync信号间隔超过一个刷新周期 即超过16.7ms的情况
				// param.args[0]是event时间戳（vsync信号时间戳），注意这里的单位是纳秒
				long timestampNanos = (Long) param.args[0];
				long startNanos = System.nanoTime();
				long jitterNanos = startNanos - timestampNanos;
				// 判断是否在fling进行中
				if (listStartFling) {
					// Integer division drops partial frames: a 50,000,000 ns delay over 16,666,666
					// ns adds 3, while any delay below one interval adds 0; the compound
					// assignment narrows the long quotient to int.
					listSkippedFrame += jitterNanos / mFrameIntervalNanos;
				}
			}
		};
		// The hooked onVsync signature depends on the platform level, so the matching parameter
		// list is chosen here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			onVsync = XposedBridge.findAndHookMethod(event, "onVsync", long.class, int.class, int.class, methodHook);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
			onVsync = XposedBridge.findAndHookMethod(event, "onVsync", long.class, int.class, methodHook);
		}
		try {
			event = Class.forName("android.widget.AbsListView$FlingRunnable");
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "fail to find class FlingRunnable");
			e.printStackTrace();
			return;
		}
		listStartHook = XposedBridge.findAndHookMethod(event, "start", int.class, new XC_MethodKeepHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				listStartFling = true;
				listStartTime = System.currentTimeMillis();
			}
		});
		// Runs after endFling returns, and clearListState at its end resets the counters whether
		// or not anything was reported.
		listEndHook = XposedBridge.findAndHookMethod(event, "endFling", new XC_MethodKeepHook() {
			@Override
			protected void afterHookedMethod(MethodHookParam param) throws Throwable {
				// Only flings that skipped at least one frame are reported.
				if (listStartFling && listSkippedFrame > 0) {
					// 跳帧处理记录
					listName = null;
					if(canUpload()){
						String activityName = "";
						if(mReference != null && mReference.get() != null){
							activityName = mReference.get().getClass().getName();
							// Fills listName from the current activity's decor view; with no live
							// activity, the activity name stays empty and listName stays null.
							getNameOfListView(mReference.get().getWindow().getDecorView());
						}
						long flingTime = System.currentTimeMillis() - listStartTime;
						Log.d(TAG, listName + " skipped " + listSkippedFrame + " frames! during " + flingTime);				
						// The event label joins the activity class name and list class name, and
						// carries the skipped frame count and the fling duration in milliseconds.
						TBS.Ext.commitEvent(EVENTID, activityName + "_" +listName, listSkippedFrame,flingTime, null);
					}
				}
				clearListState();
			}
		});
		Log.d(TAG, "fpsmonitor start");
	}
	private boolean canUpload(){
		// value falls in 0 to 999, so values 0 to 9 pass and about 1 in 100 qualifying flings is
		// reported.
		int value = (int) (Math.random() * 1000);
		if(value < 10){
			return true;
		}else{
			return false;
		}
	}

	public void stop() {
		if(!isStart){
			return;
		}
		// Each hook is unhooked and nulled so a later start can install fresh hooks.
		if (listStartHook != null) {
			listStartHook.unhook();
			listStartHook = null;
		}
		if (listEndHook != null) {
			listEndHook.unhook();
			listEndHook = null;
		}
		if (onVsync != null) {
			onVsync.unhook();
			onVsync = null;
		}
		mReference = null;
		isStart = false;
		Log.d(TAG, "fpsmonitor stop");
	}

	private boolean listStartFling = false;
	private long listStartTime = 0;
	private int listSkippedFrame;
	private XC_MethodHook.Unhook listStartHook;
	private XC_MethodHook.Unhook listEndHook;
	private XC_MethodHook.Unhook onVsync;
	private WeakReference<Activity> mReference;
	private String listName = null;
	private final int EVENTID = 65102;
	/**
	 * Walks the view tree depth first and keeps the simple class name of the first AbsListView,
	 * except that a plain "ListView" name is replaced by any AbsListView met later, so a subclass
	 * name wins when both appear.
	 */
	private void getNameOfListView(View v) {
		if (v instanceof ViewGroup) {
			if (v instanceof AbsListView && (listName == null || (listName != null && listName.equalsIgnoreCase("ListView")))) {
				listName = v.getClass().getSimpleName();
			}
			ViewGroup vp = (ViewGroup) v;
			int cc = vp.getChildCount();
			for (int i = 0; i < cc; i++) {
				View child = vp.getChildAt(i);
				getNameOfListView(child);
			}
		}
	}

	/**
	 * Called after every fling end, so counts never carry over into the next fling.
	 */
	private void clearListState() {
		listName = null;
		listStartFling = false;
		listSkippedFrame = 0;
		listStartTime = 0;
	}	
}
