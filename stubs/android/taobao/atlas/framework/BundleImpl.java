/* Stand-in for the maker's plug-in framework bundle: an installed bundle whose classes come from the given class loader.
   It is never started, stopped, updated or uninstalled here; those throw BundleException. */
package android.taobao.atlas.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BundleImpl implements Bundle {
    private final String mLocation;
    private final long mId;
    private final ClassLoader mClassLoader;

    public BundleImpl(String location, long id, ClassLoader classLoader) {
        mLocation = location;
        mId = id;
        mClassLoader = classLoader;
    }

    public ClassLoader getClassLoader() { return mClassLoader; }
    @Override public String getLocation() { return mLocation; }
    @Override public long getBundleId() { return mId; }
    @Override public String getSymbolicName() { return mLocation; }
    @Override public int getState() { return INSTALLED; }
    @Override public Class<?> loadClass(String name) throws ClassNotFoundException { return mClassLoader.loadClass(name); }
    @Override public URL getResource(String name) { return mClassLoader.getResource(name); }
    @Override public Enumeration<URL> getResources(String name) throws IOException { return mClassLoader.getResources(name); }
    @Override public void start(int options) throws BundleException { start(); }
    @Override public void start() throws BundleException { throw new BundleException("stand-in: cannot start " + mLocation); }
    @Override public void stop(int options) throws BundleException { stop(); }
    @Override public void stop() throws BundleException { throw new BundleException("stand-in: cannot stop " + mLocation); }
    @Override public void update(InputStream input) throws BundleException { update(); }
    @Override public void update() throws BundleException { throw new BundleException("stand-in: cannot update " + mLocation); }
    @Override public void uninstall() throws BundleException { throw new BundleException("stand-in: cannot uninstall " + mLocation); }
    @Override public Dictionary<String, String> getHeaders() { return new Hashtable<String, String>(); }
    @Override public Dictionary<String, String> getHeaders(String locale) { return getHeaders(); }
    @Override public ServiceReference<?>[] getRegisteredServices() { return null; }
    @Override public ServiceReference<?>[] getServicesInUse() { return null; }
    @Override public boolean hasPermission(Object permission) { return true; }
    @Override public Enumeration<String> getEntryPaths(String path) { return null; }
    /**
     * getEntry, getEntryPaths and findEntries give null for every path in this stub, though the
     * bundle's file is the app's APK; an OSGi bundle looks paths up in its own entries and gives
     * null only on no match.
     */
    @Override public URL getEntry(String path) { return null; }
    /**
     * Fixed at 0 here; an OSGi bundle reports when it was last installed, updated or uninstalled.
     */
    @Override public long getLastModified() { return 0; }
    @Override public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) { return null; }
    @Override public BundleContext getBundleContext() { return null; }
    @Override public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(int signersType) { return Collections.emptyMap(); }
    @Override public Version getVersion() { return Version.emptyVersion; }
    @Override public <A> A adapt(Class<A> type) { return null; }
    @Override public File getDataFile(String filename) { return null; }
    @Override public int compareTo(Bundle o) { return Long.compare(mId, o.getBundleId()); }
}
