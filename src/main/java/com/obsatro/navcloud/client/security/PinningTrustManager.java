package com.obsatro.navcloud.client.security;

import com.google.common.base.Joiner;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.obsatro.navcloud.common.Logger;
import com.obsatro.navcloud.common.security.BasePinningTrustManager;
import com.obsatro.navcloud.common.security.SubjectPublicKeyInfo;

import java.nio.ByteBuffer;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import org.slf4j.LoggerFactory;

/**
 * TrustManager implementation that validates certificate chains against the system X509TrustManager objects and
 * a set of pinning rules.
 *
 */
public class PinningTrustManager extends BasePinningTrustManager {

    static final org.slf4j.Logger LOGGER = LoggerFactory.getLogger(PinningTrustManager.class);

    // Caches validation results per leaf certificate for five minutes.
    private final Cache<ByteBuffer, Object> validationCache = CacheBuilder.newBuilder().expireAfterWrite(5L, TimeUnit.MINUTES).build();

    /**
     * Creates a new trust manger.
     *
     * @param pins
     *          pins defining the trusted keys
     * @param trustManagers
     *          collection of deliverable trust managers
     */
    protected PinningTrustManager(final Set<SubjectPublicKeyInfo> pins, final List<X509TrustManager> trustManagers) {
        super(pins, trustManagers);
    }

    /**
     * Creates a pinning trust manager.
     *
     * This method creates a new PinningTrustManager object. It also imports predefined CA certificates from the
     * system.
     *
     * @param pins
     *          Subject Public Key Information objects for pinning.
     * @return
     *          A Trust Manager object.
     */
    public static PinningTrustManager create(final ImmutableSet<SubjectPublicKeyInfo> pins) {
        LOGGER.debug("PinningTrustManager creation started...");
        final long start = System.currentTimeMillis();

        final Iterable<X509TrustManager> trustManagers = Iterables
                .filter(Arrays.asList(BasePinningTrustManager.getSystemTrustManagers(null)), X509TrustManager.class);

        final PinningTrustManager result = new PinningTrustManager(pins, ImmutableList.copyOf(trustManagers));
        LOGGER.debug("PinningTrustManager created. Took {} ms", System.currentTimeMillis() - start);
        return result;
    }

    @Override
    protected void checkTrust(final X509Certificate[] certificates, final String authType) throws Throwable {
        // certificates[0] is the leaf. It is wrapped in a ByteBuffer because ByteBuffer compares
        // by content, unlike byte[], so the same DER encoding finds the same cache entry. Chains
        // that share a leaf share one entry.
        final ByteBuffer certBuffer = ByteBuffer.wrap(certificates[0].getEncoded());
        try {
            validationCache.get(certBuffer, new Callable<Object>() {
                @Override
                public Object call() throws CertificateException {
                    if (LOGGER.isDebugEnabled()) {
                        final String[] certificateDefs = getChainNames(certificates);
                        LOGGER.debug("Validating certificate chain: {} (auth-type={})",
                                Joiner.on(" <- ").join(certificateDefs),
                                authType);
                    }
                    // System trust is checked first, then pinning. Both must pass before the entry
                    // counts as validated.
                    checkSystemTrust(certificates, authType);
                    checkPinning(certificates);
                    // The returned value only marks success. Callers never read it.
                    return certificates;
                }
            });
        } catch (final ExecutionException e) {
            // The wrapper is unwrapped, so callers see the original CertificateException (or other
            // cause) from the checks.
            throw e.getCause();
        }
    }

    /**
     * A new adapter is returned on each call. Debug calls that carry an exception drop both the
     * message and the exception.
     */
    @Override
    protected Logger getLogger() {
        return new Logger() {
            @Override
            public void info(final String message) {
                LOGGER.info(message);
            }

            @Override
            public void debug(final String message, final Exception stackTrace) {
                // Debug messages with stack traces are not logged
            }

            @Override
            public void debug(final String message) {
                LOGGER.debug(message);
            }

            @Override
            public void warn(final String message, final Exception e) {
                LOGGER.info(message, e);
            }

            @Override
            public boolean isDebugEnabled() {
                return LOGGER.isDebugEnabled();
            }
        };
    }
}
