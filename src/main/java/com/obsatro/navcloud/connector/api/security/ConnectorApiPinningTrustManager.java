/*
 * Binds the pinning check to the platform's default trust store and sends its log output to SLF4J.
 * create collects the X509 trust managers from the default factory and passes them, together with
 * the caller's pins, to the base class, which refuses a null or empty pin set.
 */
package com.obsatro.navcloud.connector.api.security;

import com.obsatro.navcloud.common.Logger;
import com.obsatro.navcloud.common.security.BasePinningTrustManager;
import com.obsatro.navcloud.common.security.SubjectPublicKeyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.slf4j.LoggerFactory;

/**
 * The pinning trust manager of the connector API's logon client: the system's trust plus the pins.
 */
public final class ConnectorApiPinningTrustManager extends BasePinningTrustManager {

    private static final org.slf4j.Logger LOGGER = LoggerFactory.getLogger(ConnectorApiPinningTrustManager.class);

    private ConnectorApiPinningTrustManager(final Set<SubjectPublicKeyInfo> pins, final List<X509TrustManager> trustManagers) {
        super(pins, trustManagers);
    }

    public static ConnectorApiPinningTrustManager create(final Set<SubjectPublicKeyInfo> pins) {
        final List<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();
        // A null key store selects the platform's default trusted certificates; trust managers of
        // other types are skipped.
        for (final TrustManager trustManager : getSystemTrustManagers(null)) {
            if (trustManager instanceof X509TrustManager) {
                trustManagers.add((X509TrustManager) trustManager);
            }
        }
        return new ConnectorApiPinningTrustManager(pins, trustManagers);
    }

    @Override
    protected Logger getLogger() {
        // A new adapter is built on each call; every method forwards its arguments unchanged to
        // the class's SLF4J logger.
        return new Logger() {
            @Override
            public void info(final String message) {
                LOGGER.info(message);
            }

            @Override
            public void debug(final String message) {
                LOGGER.debug(message);
            }

            @Override
            public void debug(final String message, final Exception stackTrace) {
                LOGGER.debug(message, stackTrace);
            }

            @Override
            public void warn(final String message, final Exception e) {
                LOGGER.warn(message, e);
            }

            @Override
            public boolean isDebugEnabled() {
                return LOGGER.isDebugEnabled();
            }
        };
    }
}
