/*
 * Listens synchronously to bundle events. When the bundle at location com.ut.share is installed
 * and TinyBus has no beans for it yet, it registers the services listed in the tiny_services raw
 * resource under that bundle's name and class loader. All other event types and bundles are
 * ignored.
 */
package com.taobao.tinybus;

import android.taobao.atlas.framework.BundleImpl;
import android.util.Log;

import com.taobao.tao.Globals;
import com.taobao.taobaocompat.R;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;

/**
 * Bundle生命周期监测器
 */

public class BundleLifecycleObserver implements SynchronousBundleListener {

    @Override
    public void bundleChanged(BundleEvent bundleEvent) {
        switch (bundleEvent.getType()) {
            case BundleEvent.INSTALLED:
                Bundle bundle = bundleEvent.getBundle();
                if (bundle.getLocation().equals("com.ut.share")
                        && !TinyBus.isBundleRegistered(bundle.getLocation())) {//Bundle安装进来后，自动注册bundle里的服务
                    try {
                        Log.d("BundleLifecycleObserver", "share");
                        // Casts to BundleImpl to reach its class loader. If the loader is null,
                        // TinyBus falls back to the thread's context class loader.
                        ClassLoader bcl = ((BundleImpl) bundle).getClassLoader();
                        if(bcl != null) {
                            Log.d("BundleLifecycleObserver", "share2");
                        }
                        TinyBus.registerServices(Globals.getApplication().getResources()
                                .openRawResource(R.raw.tiny_services), bcl, bundle.getLocation());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

        }
    }
}
