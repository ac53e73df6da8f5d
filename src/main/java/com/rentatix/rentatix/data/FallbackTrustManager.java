/*
 * Wraps two X509 trust managers: a server chain passes if the system manager accepts it, and
 * otherwise only if the pinned manager accepts it, whose CertificateException then propagates.
 * Client checks and accepted issuers go to the system manager alone.
 */
package com.rentatix.rentatix.data;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class FallbackTrustManager implements X509TrustManager {

    final X509TrustManager primary;
    final X509TrustManager fallback;
    final PinnedSslSocketFactory owner;

    FallbackTrustManager(PinnedSslSocketFactory socketFactory, X509TrustManager systemTrustManager,
            X509TrustManager pinnedTrustManager) {
        owner = socketFactory;
        primary = systemTrustManager;
        fallback = pinnedTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType)
            throws CertificateException {
        primary.checkClientTrusted(cert, authType);

    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType)
            throws CertificateException {
        try {
            primary.checkServerTrusted(cert, authType);
        } catch (CertificateException e) {
            //not trusted by the system, check against the bundled CA
            fallback.checkServerTrusted(cert, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return primary.getAcceptedIssuers();
    }

}
