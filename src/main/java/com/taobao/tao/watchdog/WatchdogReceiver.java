/*
 * On any broadcast it receives, posts a background task that sends one diagnostic log reporting a
 * failed launch and then kills the app's own process. The monitor point "Launch" and page
 * "Page_Panic" are the same pair that LaunchdogAlarm.stop reports as a success, so this failure
 * and that success are recorded under the same names.
 */
package com.taobao.tao.watchdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.task.Coordinator;
import com.taobao.tao.Globals;
import com.ut.restapi.v1.UTRestReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchdogReceiver extends BroadcastReceiver {
    private static final String TAG = "WatchDogReceiver";

    public static byte[] BYDATA = new byte[] { 0, 0, 23, -61, 0, 0, 0, 0, 0, 124, 0, -52, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 120, -69, -96, 30, -76, 73, 125, -114, 49, 14, -125,
            64, 16, 3, 121, 10, 31, -72, -109, 119, -75, 23, 22, -70, -5, 1, 63, 64, 40, -96, -24,
            26, -120, 72, -54, -19, -13, -19, 44, 85, 34, 33, -80, 92, 122, 108, 87, -97, 20, 17,
            -55, 44, 92, -6, -122, 93, 102, -60, -36, 104, 11, 54, -109, -40, 68, -100, -92, -13,
            50, 109, 107, -103, -62, 54, -65, -34, -7, 89, 28, -37, -93, 36, -48, 4, 22, 87, -101,
            14, 76, -107, 25, 36, 1, 26, 24, 53, -95, 19, -22, 88, 127, -112, -6, -86, 119, -12,
            -29, 99, 30, -6, 113, 41, 119, -1, -108, 8, -14, 95, -14, 5, -114, -30, 64, -9 };
    
    @Override

    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "WatchDogReceiver launched");
        // The work is moved out of onReceive into a Coordinator task tagged "DogUT", so the
        // receiver itself returns at once.
        Coordinator.postTask(new Coordinator.TaggedRunnable("DogUT") {
            @Override
            public void run() {
                // 提交UT，包含诊断信息
                try {
                    // The payload records zero successes and one failure with a single error entry
                    // of code "1". It is wrapped under the key alarmData before being passed to
                    // UTRestReq.sendLog.
                    JSONObject jobject = new JSONObject();
                    jobject.put("monitorPoint", "Launch");
                    jobject.put("successCount", 0);
                    jobject.put("failCount", 1);
                    jobject.put("page", "Page_Panic");

                    List<JSONObject> errorInfos = new ArrayList<JSONObject>();
                    JSONObject errorInfo = new JSONObject();
                    errorInfo.put("errorCode", "1");
                    errorInfo.put("errorCount", 1);
                    errorInfo.put("errorMsg", "UNKNOW");
                    errorInfos.add(errorInfo);
                    jobject.put("errors", errorInfos);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("alarmData", jobject);
                    // Any exception while building or sending the log is swallowed, so the process
                    // kill that follows still happens.
                    UTRestReq.sendLog(Globals.getApplication(), 0, "Page_Panic", 65501, "", "", "", map);
                } catch (Exception ex) {
                    // ignore
                }
                // 自杀
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        });

    }
}
