/*
 * Decides whether a TLS server's certificate chain is accepted; subclasses only supply a logger.
 * By default a chain must first pass one of the wrapped platform trust managers. It must then
 * contain a certificate whose public key, compared by encoded bytes, is among the pins. Subclasses
 * may override checkTrust to change that sequence. The pin set and the trust manager list are
 * copied at construction and wrapped as unmodifiable.
 */
package com.obsatro.navcloud.common.security;

import com.obsatro.navcloud.common.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server's certificate chain only when the system trusts it and one certificate of the
 * chain carries a pinned public key. Client certificates are never trusted.
 */
public abstract class BasePinningTrustManager implements X509TrustManager {

    private final Set<SubjectPublicKeyInfo> pins;

    private final List<X509TrustManager> trustManagers;

    protected BasePinningTrustManager(final Set<SubjectPublicKeyInfo> pins, final List<X509TrustManager> trustManagers) {
        // With no pins every server chain would fail, so a null or empty set is refused at
        // construction.
        if (pins == null || pins.isEmpty()) {
            throw new IllegalArgumentException("At least one pin is needed");
        }
        this.pins = Collections.unmodifiableSet(new HashSet<SubjectPublicKeyInfo>(pins));
        // An empty list is allowed, but every server check then fails in checkSystemTrust.
        this.trustManagers = Collections.unmodifiableList(new ArrayList<X509TrustManager>(trustManagers));
    }

    /**
     * @param keyStore the trusted certificates, or null for the system's.
     * @return the trust managers of the platform.
     */
    public static TrustManager[] getSystemTrustManagers(final KeyStore keyStore) {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            factory.init(keyStore);
            return factory.getTrustManagers();
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException("The system trust managers are not available", e);
        }
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not trusted");
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("Empty certificate chain");
        }
        try {
            // A CertificateException is logged and rethrown, and runtime exceptions pass through
            // unchanged. Any other Throwable, Errors included, is wrapped in a
            // CertificateException.
            checkTrust(chain, authType);
        } catch (final CertificateException e) {
            getLogger().warn("Certificate chain not trusted", e);
            throw e;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Throwable t) {
            throw new CertificateException(t);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The union of every wrapped manager's issuers, in list order; duplicates are kept.
        final List<X509Certificate> issuers = new ArrayList<X509Certificate>();
        for (final X509TrustManager trustManager : trustManagers) {
            Collections.addAll(issuers, trustManager.getAcceptedIssuers());
        }
        return issuers.toArray(new X509Certificate[issuers.size()]);
    }

    /**
     * Checks the chain; by default with the system's trust managers and the pins.
     */
    protected void checkTrust(final X509Certificate[] chain, final String authType) throws Throwable {
        // System trust runs first, so a chain the platform rejects fails even if it carries a pin.
        checkSystemTrust(chain, authType);
        checkPinning(chain);
    }

    /**
     * @throws CertificateException unless one of the system's trust managers accepts the chain.
     */
    protected final void checkSystemTrust(final X509Certificate[] chain, final String authType) throws CertificateException {
        CertificateException failure = null;
        // The first manager that accepts ends the check; if all of them reject, the last failure
        // is thrown.
        for (final X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (final CertificateException e) {
                failure = e;
            }
        }
        throw failure != null ? failure : new CertificateException("No trust manager to check the chain");
    }

    /**
     * @throws CertificateException unless a certificate of the chain carries a pinned key.
     */
    protected final void checkPinning(final X509Certificate[] chain) throws CertificateException {
        // Any position in the chain counts, leaf or issuer, so a pinned CA key accepts every chain
        // through that CA that also passes system trust.
        for (final X509Certificate certificate : chain) {
            if (pins.contains(SubjectPublicKeyInfo.valueOf(certificate.getPublicKey()))) {
                // Skips building the subject string when debug output is off.
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug("Pinned key found in " + certificate.getSubjectX500Principal().getName());
                }
                return;
            }
        }
        throw new CertificateException("No pinned key in the certificate chain");
    }

    /**
     * @return the subject names of the chain's certificates, leaf first.
     */
    protected final String[] getChainNames(final X509Certificate[] chain) {
        // names[i] holds the subject of chain[i].
        final String[] names = new String[chain.length];
        for (int i = 0; i < chain.length; i++) {
            names[i] = chain[i].getSubjectX500Principal().getName();
        }
        return names;
    }

    protected abstract Logger getLogger();
}
