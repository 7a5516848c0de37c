/*
 * Wraps another trust manager and skips its server check when the leaf certificate's encoded
 * public key is already in a bounded key cache that can be shared between instances. Only keys
 * that pass the delegate are added, so the first handshake with a given key is always delegated;
 * client checks and accepted issuers pass straight through to the delegate.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CachedServerX509TrustManager implements X509TrustManager {
	private final X509TrustManager delegate;
	private final CachedServerX509TrustManager$PubKeyCache pubKeyCache;

	public CachedServerX509TrustManager(final X509TrustManager delegate,
			final CachedServerX509TrustManager$PubKeyCache pubKeyCache) {
		this.delegate = delegate;
		this.pubKeyCache = pubKeyCache;
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType)
	        throws CertificateException {
		this.delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType)
	        throws CertificateException {
		if (chain == null || chain.length <= 0) {
			throw new CertificateException("Chain not provided");
		}

		// Only the public key of the first (server) certificate is looked up
		// in the cache
		final X509Certificate certificate = chain[0];
		final byte[] encodedKey = certificate.getPublicKey().getEncoded();
		if (!this.pubKeyCache.contains(encodedKey)) {
			// If the delegate throws, the add below never runs, so a rejected key is not cached
			// and the next handshake with it is checked again.
			this.delegate.checkServerTrusted(chain, authType);
			this.pubKeyCache.add(encodedKey);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return this.delegate.getAcceptedIssuers();
	}
}
