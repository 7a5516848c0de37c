/*
 * Builds a TLS socket factory whose server certificate decisions all go through the one trust
 * manager it is given. A platform without TLS surfaces as an IllegalStateException.
 */
package com.obsatro.navcloud.common.security;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Makes TLS socket factories that trust what one trust manager trusts.
 */
public final class SSLSocketFactoryUtils {

    private SSLSocketFactoryUtils() {
    }

    public static SSLSocketFactory createSSLSocketFactory(final X509TrustManager trustManager) {
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; a null random source
            // selects the default.
            context.init(null, new TrustManager[] { trustManager }, null);
            return context.getSocketFactory();
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException("TLS is not available", e);
        }
    }
}
