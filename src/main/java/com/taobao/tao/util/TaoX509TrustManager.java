/*
 * Wraps the platform's default X509 trust manager and forwards every check to it. The constructor
 * finds that manager once through TrustManagerFactory; the three interface methods then delegate
 * without adding or removing any check.
 */
package com.taobao.tao.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Strict certificate check: every chain goes through the platform's default trust manager.
 */
public class TaoX509TrustManager implements X509TrustManager {
    private final X509TrustManager mDefault;

    public TaoX509TrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The first X509TrustManager in the factory's list is taken; any later ones are
            // ignored.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            if (found == null) {
                // Construction fails with an unchecked exception instead of leaving the delegate
                // null, so every built instance has one.
                throw new IllegalStateException("no default X509TrustManager");
            }
            mDefault = found;
        } catch (GeneralSecurityException e) {
            // Checked algorithm or key store errors are wrapped, so the constructor needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefault.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain that the default manager rejects throws CertificateException here as well.
        mDefault.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefault.getAcceptedIssuers();
    }
}
