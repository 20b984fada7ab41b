/* Stand-in for the maker's plug-in (bundle) framework: one bundle, "com.ut.share", is reported as installed; its classes
   are the app's, so its loader is the app's class loader and its file the app's APK. Keeps bundle listeners. */
package android.taobao.atlas.framework;

import android.app.Application;

import com.taobao.tao.Globals;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.SynchronousBundleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Atlas {
    private static final Atlas sInstance = new Atlas();
    private final List<Bundle> mBundles = new ArrayList<Bundle>();
    private final List<BundleListener> mListeners = new ArrayList<BundleListener>();

    private Atlas() {
        mBundles.add(new BundleImpl("com.ut.share", 1, Atlas.class.getClassLoader()));
    }

    public static Atlas getInstance() {
        return sInstance;
    }

    public List<Bundle> getBundles() {
        return Collections.unmodifiableList(mBundles);
    }

    private BundleImpl getBundle(String location) {
        for (Bundle b : mBundles) {
            if (b.getLocation().equals(location)) {
                return (BundleImpl) b;
            }
        }
        return null;
    }

    /** null when no bundle is installed at this location. */
    public ClassLoader getBundleClassLoader(String location) {
        BundleImpl b = getBundle(location);
        return b == null ? null : b.getClassLoader();
    }

    /** The installed bundle's file (the app's APK, which holds its classes); null when not installed. */
    public File getBundleFile(String location) {
        Application app = Globals.getApplication();
        if (getBundle(location) == null || app == null || app.getApplicationInfo().sourceDir == null) {
            return null;
        }
        return new File(app.getApplicationInfo().sourceDir);
    }

    public Class<?> getComponentClass(String className) throws ClassNotFoundException {
        return Atlas.class.getClassLoader().loadClass(className);
    }

    /** Keeps the listener; a synchronous one is told INSTALLED for each bundle already installed. */
    public void addBundleListener(BundleListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
        if (listener instanceof SynchronousBundleListener) {
            for (Bundle b : mBundles) {
                listener.bundleChanged(new BundleEvent(BundleEvent.INSTALLED, b));
            }
        }
    }
}
