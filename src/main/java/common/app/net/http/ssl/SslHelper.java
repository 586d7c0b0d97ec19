/*
 * Builds one shared SSLSocketFactory and X509TrustManager pair lazily and hands the same pair to
 * every caller. getSslConfig creates it on the first call with double-checked locking.
 * createSslConfig takes the platform's default trust managers and builds a TLS context from the
 * first X509 one.
 */
package common.app.net.http.ssl;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The app's SSL settings for HTTP clients: a TLS socket factory bound to the platform's default
 * trust store, with the trust manager that goes with it (OkHttp needs both together).
 */
public final class SslHelper {

    /**
     * volatile lets a thread that skips the lock still see a fully built SslConfig.
     */
    private static volatile SslConfig sSslConfig;

    private SslHelper() {
    }

    public static SslConfig getSslConfig() {
        // The outer check avoids locking once the config exists, and the inner check keeps two
        // racing threads from building it twice.
        if (sSslConfig == null) {
            synchronized (SslHelper.class) {
                if (sSslConfig == null) {
                    sSslConfig = createSslConfig();
                }
            }
        }
        return sSslConfig;
    }

    private static SslConfig createSslConfig() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no X509TrustManager in the default trust store");
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return new SslConfig(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            throw new IllegalStateException("cannot set up TLS", e);
        }
    }

    public static final class SslConfig {
        public final SSLSocketFactory socketFactory;
        public final X509TrustManager trustManager;

        SslConfig(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            this.socketFactory = socketFactory;
            this.trustManager = trustManager;
        }
    }
}
