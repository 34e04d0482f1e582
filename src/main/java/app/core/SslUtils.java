/*
 * Builds TLS socket factories and trust managers from standard Java security providers.
 * createSslFactory combines optional client keys from a BKS keystore with a trust manager. That
 * trust manager is chosen, in order, from the one passed in, certificates read from the given
 * streams, or the platform's default CA store. getSslSocketFactory is that path with every input
 * absent. The load helpers report failures by printing them and returning null, so
 * createSslFactory falls through to the next source.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * FileName: SslUtils
 * Description:SSL工具类
 */
public abstract class SslUtils {

    public static final X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    public static final HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * Returns the first X509TrustManager in the array, or null when none is present.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {

        for (TrustManager tm : trustManagers) {
            if ((tm instanceof X509TrustManager)) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * The TLS context gets a one-element trust array, and keyManagers stays null when no keystore
     * is given, so no client certificate is offered. Security exceptions become AssertionError, so
     * a config is returned only when the context was built.
     */
    public static SslConfig createSslFactory(X509TrustManager defaultTrustManager, InputStream keyStore, String keyStorePassword, InputStream... trustStores) {
        SslConfig sslConfig = new SslConfig();

        try {
            KeyManager[] keyManagers = loadKeyManagers(keyStore, keyStorePassword);
            TrustManager[] trustManagers = loadTrustManagers(trustStores);

            X509TrustManager trustManager = null;

            if (defaultTrustManager != null) {
                trustManager = defaultTrustManager;
            } else {
                // Trust stores that failed to load also give null here, so a bad certificate
                // stream falls back to the system store.
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    TrustManagerFactory systemTrustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    systemTrustFactory.init((KeyStore) null);
                    trustManager = findX509TrustManager(systemTrustFactory.getTrustManagers());
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslConfig.socketFactory = sslContext.getSocketFactory();
            sslConfig.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return sslConfig;
    }

    public static KeyManager[] loadKeyManagers(InputStream keyStore, String keyStorePassword) {
        // Both the stream and the password are needed; the same password opens the store and
        // unlocks its private keys.
        if (keyStore == null || keyStorePassword == null) {
            return null;
        }

        try {
            // BKS is the Bouncy Castle keystore format that Android provides.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(keyStore, keyStorePassword.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, keyStorePassword.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TrustManager[] loadTrustManagers(InputStream... trustStores) {
        // Called with no streams, as getSslSocketFactory does, this returns null at once.
        if (trustStores == null || trustStores.length <= 0) {
            return null;
        }

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore trustKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustKeyStore.load(null);
            int index = 0;
            for (InputStream trustStore : trustStores) {
                // Each stream holds one X.509 certificate, stored under aliases 0, 1, 2 and so on
                // in argument order.
                trustKeyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(trustStore));
                if (trustStore != null) {
                    try {
                        trustStore.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustKeyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed here as well, so any left open by an exception part-way through
            // the loop are still closed.
            for (InputStream trustStore : trustStores) {
                if (trustStore != null) {
                    try {
                        trustStore.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    public static final SslConfig getSslSocketFactory() {
        // Three nulls fill the fixed parameters and leave the trust-store varargs empty, so this
        // yields system trust and no client keys.
        return createSslFactory(null, null, null);
    }

    /**
     * Carries the socket factory together with the trust manager it was built from, the pair that
     * OkHttp's sslSocketFactory takes.
     */
    public static final class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

}
