/*
 * Crash callback that turns two consecutive crashes during UI launch into a switch to safe mode.
 * The constructor reads a persisted flag saying whether the previous run crashed. When a crash
 * arrives while the launch watchdog reports the UI launch as still unfinished, a clear flag is
 * only set, and an already-set flag opens SafeModeActivity. resetLastCrash clears the flag. When
 * the oom_switch string resource equals "1", an OutOfMemoryError anywhere in the cause chain also
 * writes a heap dump to external storage.
 */
package android.taobao.safemode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import com.taobao.tao.timestamp.TimeStampManager;
import com.taobao.tao.watchdog.LaunchdogAlarm;
import com.taobao.taobaocompat.R;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class UTCrashCaughtListner implements IUTCrashCaughtListner {
	private static final String TAG = "UTCrashCaughtListner";

	private Context mContext;
	private boolean lastCrash = false;
	private static final String LAST_CRASH_SP_NAME = "last_crash";
	private static final String CRASH_KEY = "is_crash";
	private static final long DEFAULT_START_UP_TIME_INTERVAL = 30 * 1000;
	private long startTime;

	public UTCrashCaughtListner(Context context) {
		mContext = context.getApplicationContext();
		// 记录进程启动时间
		startTime = System.currentTimeMillis();
		// 读取最后一次是否crash状态
		SharedPreferences sp = mContext.getSharedPreferences(LAST_CRASH_SP_NAME, Context.MODE_PRIVATE);
		// Read once per process, so a flag written during this run only takes effect after the
		// next start.
		lastCrash = sp.getBoolean(CRASH_KEY, false);
	}

	@Override
	public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
		Log.w(TAG,"isUI:"+LaunchdogAlarm.isUI());
		Log.w(TAG,"isSuccess:"+LaunchdogAlarm.isSuccess());
		Log.w(TAG,"lastCrash:"+lastCrash);
		
		
		if("1".equals(mContext.getResources().getString(R.string.oom_switch))){
			Throwable thr = throwable;
			while(thr!=null) {
				String cls = thr.getClass().getName();
				Log.w(TAG,"cls = "+cls);
				// The class name is matched by substring along the whole cause chain, so a wrapped
				// OutOfMemoryError is also found. The break limits it to one dump per crash.
				if(cls!=null && cls.contains("OutOfMemoryError")){
					Log.w(TAG,"dump hprof");
					dumpHprof();
					break;
				}
				thr = thr.getCause();
			}
		}

		// Only crashes while the watchdog reports the UI launch as running and not yet successful
		// count. Crashes at other times leave the flag untouched.
		if (LaunchdogAlarm.isUI() && !LaunchdogAlarm.isSuccess()) {
			if (lastCrash) {
				// 上次crash后重启，进入安全模式
				Log.d(TAG,"start safemode");

				// Saved here so the repair path in SafeModeActivity can restore it.
				TimeStampManager.instance().save(mContext);

				Intent intent = new Intent(mContext, SafeModeActivity.class);
				// The context is the application context, not an Activity, so NEW_TASK is required
				// to start an activity from it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				// 上次未crash，记录当前crash状态
				Log.d(TAG,"just record");
				SharedPreferences sp = mContext.getSharedPreferences(LAST_CRASH_SP_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(CRASH_KEY, true);
				// commit writes to disk before returning, so the flag survives even though the
				// process is about to die from the crash.
				editor.commit();
			}
		}
		return null;
	}

	/**
	 * Called before every relaunch from safe mode and when that screen is destroyed, so the next
	 * launch crash is treated as a first one.
	 */
	public static void resetLastCrash(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LAST_CRASH_SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(CRASH_KEY, false);
		editor.commit();
	}
	
	private void dumpHprof(){
		// Files go to an OOM folder on external storage, named hprof- followed by the local time
		// as yyyyMMddHHmmss, so dumps from different crashes do not overwrite each other.
		File fileDir = new File(Environment.getExternalStorageDirectory().toString() + "/OOM/");
		if(!fileDir.exists()) fileDir.mkdirs();
		File f = null;
		  Date date = new Date(); 
		  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		  String time = simpleDateFormat.format(date);
		  f = new File(fileDir.getAbsolutePath(), "hprof-"+time+".hprof");
		Log.w(TAG,"dump = "+f.getAbsolutePath());
		try {
			// A failed dump is only logged, so crash handling carries on either way.
			Debug.dumpHprofData(f.getAbsolutePath());
		} catch (IOException e) {
			Log.w(TAG,"Can't dump "+f.getAbsolutePath());
			e.printStackTrace();
		}
	}

}
