package com.obsatro.mobilenavapp.secureconnectionprovider.lcms;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers.AuthTypeFilteredTrustManager;
import com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers.CachedServerX509TrustManager;
import com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers.CompositeX509TrustManager;
import com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers.ExtendedValidationTrustManager;
import com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers.RootPinningTrustManager;
import com.obsatro.mobilenavapp.secureconnectionprovider.util.Util;
import com.obsatro.navui.secureconnectionprovider.lcms.R;
import com.obsatro.navui.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;
import com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers.CachedServerX509TrustManager$PubKeyCache;

/**
 * Utility for instantiating the SSLContext used for LCMS connections
 */
public final class LcmsProviderUtil {

    /**
     * No instances; only static helpers.
     */
    private LcmsProviderUtil() {}

    // Auth types accepted by the AuthTypeFilteredTrustManager
    private static final Set<String> ALLOWED_AUTH_TYPES = ImmutableSet.of("RSA", "ECDHE_RSA");

    /**
     * Create and initialise an {@link SSLContext}
     * 
     * @param context An {@link Context} object.
     * @return The new SSLContext object.
     * @throws GeneralSecurityException if the keystore cannot be located or loaded
     */
    public static SSLContext createSslContext(Context context) throws GeneralSecurityException {
        // A missing server certificate does not fail here, but a missing keystore throws
        // GeneralSecurityException.
        Optional<X509Certificate> serverCerts = loadServerCertificates(context);
        KeyStore trustedRootCas = loadKeyStore(context);
        // The managers reach CompositeX509TrustManager in insertion order, so new entries must go
        // in the intended position.
        List<X509TrustManager> trustManagers = new LinkedList<X509TrustManager>();
        // Check for invalid auth types
        trustManagers.add(new AuthTypeFilteredTrustManager(ALLOWED_AUTH_TYPES));
        // Now handle the normal case, i.e. that this is a valid connection with a server using a trusted root Ca
        trustManagers.addAll(Util.getPlatformTrustManagers(trustedRootCas));
        // Handle connections under EV (Extended Validation, a type of cert) policy when a policy is configured
        if (LcmsProviderUtilEvPolicy.EV_POLICY_OIDS.isPresent()) {
            // The EV manager is added only when EV_POLICY_OIDS.b() holds.
            trustManagers.add(new ExtendedValidationTrustManager(LcmsProviderUtilEvPolicy.EV_POLICY_OIDS.get()));
        }
        // Finally pin against the bundled server certificate and pin hashes
        trustManagers.add(new RootPinningTrustManager(serverCerts, ImmutableList.of(LcmsProviderUtilConsts.pinHashes),
                LcmsProviderUtilConsts.pinDigest));
        // The composite is wrapped in a CachedServerX509TrustManager with PubKeyCache(1) before
        // the SSLContext is built.
        return Util.createSslContext(new CachedServerX509TrustManager(new CompositeX509TrustManager(trustManagers),
                new CachedServerX509TrustManager$PubKeyCache(1)));
    }

    /**
     * Never throws for a missing or unparseable certificate resource. It returns Optional.absent(), which
     * then goes to RootPinningTrustManager.
     */
    private static Optional<X509Certificate> loadServerCertificates(Context context) {
        InputStream certStream = null;
        try {
            certStream = context.getResources().openRawResource(R.raw.alternateRawId);
            return Optional.of((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    certStream));
        } catch (CertificateException e) {
            // Ignore exception - no server certificate available
            return Optional.absent();
        } catch (Resources.NotFoundException e) {
            // Ignore exception - no server certificate available
            return Optional.absent();
        } finally {
            if (certStream != null) {
                try {
                    certStream.close();
                } catch (IOException e) {
                    if (Log.errorEnabled) {
                        e.getMessage();
                    }
                }
            }
        }
    }

    /**
     * Opens the raw keystore with type "UBER" and the password from LcmsProviderUtilConsts. A
     * missing resource becomes a GeneralSecurityException that keeps the cause.
     */
    private static KeyStore loadKeyStore(Context context) throws GeneralSecurityException {
        BufferedInputStream keystoreStream = null;
        try {
            keystoreStream = new BufferedInputStream(context.getResources().openRawResource(R.raw.iccProfileRawId));
            return Util.loadKeyStore(keystoreStream, LcmsProviderUtilConsts.keystorePassword, "UBER");
        } catch (final Resources.NotFoundException e) {
            throw new GeneralSecurityException("Could not locate keystore", e);
        } finally {
            // The stream is closed on every path. A close failure is swallowed, so it never
            // replaces the returned keystore or a thrown exception.
            if (keystoreStream != null) {
                try {
                    keystoreStream.close();
                } catch (IOException e) {
                    if (Log.errorEnabled) {
                        e.getMessage();
                    }
                }
            }
        }
    }
}
