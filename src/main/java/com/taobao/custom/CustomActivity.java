/*
 * Base activity that owns a RequestImp and drives it from its own lifecycle: it is built in
 * onCreate, paused and resumed with the activity, and destroyed in onDestroy. request() goes
 * through RequestImp, which handles the progress and error UI and then calls the subclass's
 * dipatchRequest for the real call. When RequestImp needs to go back, it calls back(), which
 * finishes this activity. For its whole lifetime the activity also listens for the logout
 * broadcast. On logout it navigates to the home page if it is the top activity; otherwise it just
 * finishes.
 */
package com.taobao.custom;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.taobao.util.TaoLog;

import com.taobao.android.nav.Nav;
import com.taobao.login4android.api.LoginAction;
import com.taobao.tao.BaseActivity;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

/**
 * 自定义的Activity基类<br>
 */
public abstract class CustomActivity extends BaseActivity implements IRequest, IDispatchRequest, IBack {
    /**
     * Null until onCreate, so request() must not be called before the activity is created.
     */
    private RequestImp mRequest;
    private static final String TAG = "CustomActivity";
    /**
     * The same instance registered in onCreate must be handed to unregisterReceiver in onDestroy.
     */
    private CustomLoginBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = new RequestImp(this, this /* 这里的this表示该类实现IDispatchRequest接口，并重写dipatchRequest方法 */,
                this /* 这里的this表示该类实现了IBack接口，并重写back方法 */);
        //注册登录态失效事件
        observeLoginStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequest.destroy();
        //取消登录态失效事件监听
        unobserveLoginStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRequest.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRequest.resume();
    }

    @Override
    public void request(int businessKey, IRemoteBaseListener remoteListener, Map<String, Object> parameters, UIParam uiParam) {
        mRequest.request(businessKey, remoteListener, parameters, uiParam);
    }

    /**
     * 实现IBack接口
     */
    @Override
    public void back() {
        this.finish();
    }
    
    /**
     * 监听登录态失效<br>
     * 注册的action是{@link LoginAction#NOTIFY_LOGOUT}<br>
     */
    private void observeLoginStatus() {
        IntentFilter intentFilter=new IntentFilter();
        // The enum constant's name is used as the action string, so the receiver can map it back
        // with LoginAction.valueOf.
        intentFilter.addAction(LoginAction.NOTIFY_LOGOUT.name());
        receiver=new CustomLoginBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
    }
    
    private void unobserveLoginStatus(){
        unregisterReceiver(receiver);
    }
    
    public class CustomLoginBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            // The filter only lets NOTIFY_LOGOUT through, so the action maps back to that
            // constant.
            LoginAction loginAction = LoginAction.valueOf(action);
            if (loginAction == null) {
              return;
            } 
            switch (loginAction) {
                case NOTIFY_LOGOUT:
                    // When this activity is in front, it clears back to the home page rather than
                    // leaving a blank screen. When it is further down, finishing removes it
                    // quietly.
                    if(isTopActivity()){
                        //如果最上层的activity是本身，则回退到首页
                        gotoHomePage();
                    }else{
                        //否则直接关闭
                        finish();
                    }
                break;
            }
        }
    }
    
    private boolean isTopActivity(){
        boolean isTopActivity=false;
        String topActivity="";
        // getRunningTasks(1) asks for the front task only, and its top activity's class name is
        // compared with this object's runtime class. A subclass therefore matches on its own name.
        ActivityManager am = (ActivityManager)Globals.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            topActivity = cn.getClassName();
            isTopActivity = this.getClass().getName().equals(topActivity);
        } catch (NullPointerException e) {
            e.printStackTrace();
            TaoLog.Loge(TAG, "isTopActivity;"+e.getMessage());
        }
        TaoLog.Logd(TAG, "isTopActivity;result="+isTopActivity+" :activityname:"+this.getClass().getName()+";toActivityname="+topActivity);
        return isTopActivity;
    }

    /**
     * 回到首页
     */
    public void gotoHomePage(){
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above the home page if it is already in
        // the task, instead of stacking a new copy.
        Nav.from(this).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).toUri("http://m.home.example/index.htm");
    }
}
