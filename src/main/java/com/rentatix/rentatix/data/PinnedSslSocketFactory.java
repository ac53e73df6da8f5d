/*
 * Builds a TLS context whose trust decisions go through a FallbackTrustManager, combining the
 * platform's default trust store with a keystore holding one CA certificate loaded from an app raw
 * resource. All the work happens in the constructor. Any exception leaves initialized false and
 * sslContext null, and stores the exception for getInitError. Every socket and cipher-suite method
 * delegates to that context's socket factory, so each relies on the constructor having succeeded.
 */
package com.rentatix.rentatix.data;

import android.content.res.Resources;

import com.rentatix.rentatix.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PinnedSslSocketFactory extends SSLSocketFactory {

    private boolean initialized = false;
    private SSLContext sslContext;
    private Exception initError;

    public PinnedSslSocketFactory(Resources resources) {
        super();

        try {
            final CertificateFactory ca = CertificateFactory.getInstance("X.509");
            InputStream resourceInputStream = resources.openRawResource(R.raw.aura_ops_ca);
            final Certificate caCert;

            try {
                caCert = ca.generateCertificate(resourceInputStream);
            } finally {
                // Closed in finally so the resource stream is released even when the certificate
                // fails to parse.
                resourceInputStream.close();
            }
            /* Create a KeyStore containing our trusted CAs */
            final String keyStoreType = KeyStore.getDefaultType();
            final KeyStore caKeyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null input creates an empty keystore to hold the single CA entry.
            caKeyStore.load(null, null);
            caKeyStore.setCertificateEntry("ca", caCert);

            /* Create a TrustManager that trusts the CA in our KeyStore. */
            final String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            final TrustManagerFactory systemTmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);

            // A null keystore initialises this factory from the platform's default trust store.
            systemTmf.init((KeyStore) null);
            tmf.init(caKeyStore);

            // The first trust manager of each factory is cast to X509TrustManager; if it is of
            // another type the cast fails, and the catch below records the error.
            final X509TrustManager systemTrustManager = (X509TrustManager) systemTmf
                    .getTrustManagers()[0];
            final X509TrustManager pinnedTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            /* Create an SSLContext that uses our TrustManager */
            final TrustManager[] managers = new TrustManager[] {
                new FallbackTrustManager(this, systemTrustManager, pinnedTrustManager) };

            this.sslContext = SSLContext.getInstance("TLS");
            // No key managers means no client certificate is offered, and a null random source
            // leaves the default.
            this.sslContext.init(null, managers, null);
            this.initialized = true;
        } catch (Exception e) {
            this.sslContext = null;
            this.initError = e;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Exception getInitError() {
        return initError;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    }

}
