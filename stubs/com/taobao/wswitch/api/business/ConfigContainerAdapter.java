/* Stand-in for the maker's config-center client: keeps the application; there is no config server here, and
   nothing in this tree reads a config through it. */
package com.taobao.wswitch.api.business;

import android.app.Application;

public class ConfigContainerAdapter {
    private static final ConfigContainerAdapter sInstance = new ConfigContainerAdapter();
    private Application mApplication;

    public static ConfigContainerAdapter getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }
}
