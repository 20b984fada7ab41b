/*
 * Plain holder for the Application, ttid and appkey that TinyBus substitutes for the $APPLICATION,
 * $TTID and $APPKEY placeholders in service definitions; each field is null until set.
 */
package com.taobao.tinybus;

import android.app.Application;

/**
 * 注册服务时用到的基础信息
 */

public class BaseAppInfo {

    private Application application;
    private String ttid;
    private String appkey;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
