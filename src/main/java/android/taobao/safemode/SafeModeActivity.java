/*
 * Safe-mode screen that UTCrashCaughtListner opens after a second consecutive crash during launch.
 * It offers a repair button and a skip button, and both paths end by relaunching the app's
 * launcher activity and killing this process. Repair runs on a background task: it restores saved
 * timestamps, clears the file cache, and initialises hot-patching, the security component and the
 * SDK. It then queries for a new hot patch and relaunches whether the download succeeds or fails.
 * The persisted crash flag is reset before each relaunch and on destroy, so the next launch crash
 * starts the count again.
 */
package android.taobao.safemode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.task.Coordinator;
import com.taobao.tao.Globals;
import com.taobao.tao.TaoPackageInfo;
import com.taobao.tao.TaobaoInitializer;
import com.taobao.tao.timestamp.TimeStampManager;
import com.taobao.tao.util.CacheFileUtil;
import com.taobao.taobaocompat.R;
import com.taobao.updatecenter.hotpatch.DownloadResultListener;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.updatecenter.util.UpdateCenterUtils;
import com.ut.restapi.v1.UTRestReq;

public class SafeModeActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "SafeModeActivity";
	private boolean inited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("safemode","onCreate called");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safemode);

		findViewById(R.id.activity_safemode_btn_fix).setOnClickListener(this);
		findViewById(R.id.activity_safemode_btn_skip).setOnClickListener(this);
		// The safe-mode page event is sent on a background task, so the network call stays off the
		// main thread.
		Coordinator.postTask(new Coordinator.TaggedRunnable("sendLog"){
			@Override
			public void run() {
				SafeModeActivity.this.sendLogSync();
			}
			
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UTCrashCaughtListner.resetLastCrash(getApplicationContext());
		// Killing the process here means leaving this screen by any route ends the process, and
		// the next start runs in a fresh one.
		Process.killProcess(Process.myPid());
	}

	private void init() {
		// Guards against repeated taps on the repair button: the repair task is posted at most
		// once per activity instance.
		if (!inited) {
			Log.d(TAG,"call init");
			inited = true;
			Coordinator.postTask(new Coordinator.TaggedRunnable("initTaoSDK"){

				@Override
				public void run() {
					Log.d(TAG,"restore TimeStamp");
					// Restores the state that UTCrashCaughtListner saved just before it opened
					// this screen.
					TimeStampManager.instance().restore(SafeModeActivity.this.getApplicationContext());
					Log.d(TAG,"clear cache");
					CacheFileUtil.clear(SafeModeActivity.this.getApplicationContext());
					Log.d(TAG,"init hotpatch");
					HotPatchManager hm = HotPatchManager.getInstance();
					hm.init(Globals.getApplication(), Globals.getVersionName(), Globals.getApplication().getPackageName(),TaoPackageInfo.getTTID());

					Log.d(TAG,"start SecurityManager");
					// If the security component fails to initialise, repair stops there, and the
					// app relaunches without the SDK or patch steps.
					try{
						android.taobao.apirequest.SecurityManager.getInstance().init(SafeModeActivity.this.getApplication());
					}catch(Exception e){
						Log.d(TAG,"SecurityManager err:"+e.getMessage());
						e.printStackTrace();
						SafeModeActivity.this.startLauncher();
						return;
					}

					Log.d(TAG,"start TaoSdk");
					new TaobaoInitializer().initTaoSdk();
					Log.d(TAG,"try find hotpatch");
					// Without patch support there is nothing to download, so the app relaunches
					// straight away.
					if (!UpdateCenterUtils.isSupportPatch(SafeModeActivity.this.getApplication())) {
						SafeModeActivity.this.startLauncher();
						return;
					}else{
						// The listener is registered before the query starts, and both outcomes
						// relaunch, so the screen never waits indefinitely on the download result.
						hm.setDownloadResultListener(new DownloadResultListener(){
							@Override
							public void onSuccess() {
								SafeModeActivity.this.startLauncher();
							}

							@Override
							public void onFail() {
								SafeModeActivity.this.startLauncher();
							}
						
						});
						hm.queryNewHotPatch(false);
					}
				}
				
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_safemode_btn_fix) {
			((TextView) findViewById(R.id.activity_safemode_btn_fix)).setText(R.string.safemode_fixing);
			init();
		} else {
			startLauncher();
		}

	}
	
	private void sendLogSync(){
			UTRestReq.sendLog(this.getApplicationContext(),"Page_SafeMode",65105, "", "","",null);

	}
	
	private void startLauncher() {
		Log.d(TAG,"call startLauncher");
		UTCrashCaughtListner.resetLastCrash(getApplicationContext());
		// The process is killed right after startActivity, so the package's launch activity comes
		// up in a new process. The crash flag is cleared first so that start is not counted as
		// following a crash.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		Process.killProcess(Process.myPid());
	}

}
