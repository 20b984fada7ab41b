/*
 * On the boot-completed broadcast, posts a BootRunnable to Coordinator so the work runs outside
 * onReceive. The runnable reads the app config and then checks three conditions. If any of them
 * fails, it kills its own process. Otherwise it starts the security library and registers with
 * Agoo.
 */
package com.taobao.tao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.taobao.util.TaoLog;

import com.taobao.android.task.Coordinator;
import com.taobao.securityjni.GlobalInit;
import com.taobao.tao.pushcenter.AgooRegister;
import com.taobao.tao.pushcenter.PushCenterUtil;
import com.taobao.tao.settingconfig.TBConfigReader;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TaoLog.Logd("boot receiver", "TBMsgCenterSrv: boot complete receive");
		Coordinator.postTask(new BootRunnable("BootRunnable",context));
	}
	class BootRunnable extends Coordinator.TaggedRunnable {
		private Context context;
		public BootRunnable(String tag,Context cxt){
			super(tag);
			// The receiver's context is kept and used after onReceive has returned.
			context=cxt;
		}		
		
		@Override
		public void run() {
			try {
				TaoLog.Logd("boot receiver", "TBMsgCenterSrv: boot complete receive");
				TBConfigReader.readConfig(context);
				SharedPreferences settings = context
						.getSharedPreferences("TBMSGCONFIG", Context.MODE_PRIVATE);

				// Any one failing check is enough to kill the process: the push switcher is off,
				// the TBMSGCONFIG preference is_BackgroundOn is false (it counts as true when
				// never written), or network use is not permitted.
				if (!PushCenterUtil.getPushCenterSwitcher()
						|| !settings.getBoolean(
								"is_BackgroundOn",true)
						|| !NetPermitControl.isNetPermit()) {// 如果总开关关闭，直接关闭推送的进程
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					TaoLog.Logd("boot receiver", " ========================= BOOT COMPLETE ");
					// The security init needs a ContextWrapper; when the context is not one, that
					// init is skipped but Agoo registration still runs.
					if(context instanceof ContextWrapper) {
			           GlobalInit.GlobalSecurityInitAsyncSo((ContextWrapper)context);
			        }
					AgooRegister.register(context);

				}
			} catch (Throwable e) {
				// Catching Throwable keeps any failure inside this task; getMessage may be null.
				TaoLog.Loge("BootCompletedReceiver",e.getMessage());
			}
		}
		
	}
}
