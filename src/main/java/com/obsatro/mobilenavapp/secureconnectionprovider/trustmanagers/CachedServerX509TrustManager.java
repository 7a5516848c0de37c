package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;
import com.google.a.a.ay;
import java.util.Arrays;
import java.util.LinkedList;

public class CachedServerX509TrustManager implements X509TrustManager {
	private final X509TrustManager delegate;
	private final CachedServerX509TrustManager.PubKeyCache pubKeyCache;

	public CachedServerX509TrustManager(final X509TrustManager delegate,
			final CachedServerX509TrustManager.PubKeyCache pubKeyCache) {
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
			this.delegate.checkServerTrusted(chain, authType);
			this.pubKeyCache.add(encodedKey);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return this.delegate.getAcceptedIssuers();
	}

	public static class PubKeyCache {

		// Maximum size (in bytes) of an encoded public key that is cached
		private final static int MAX_PUBLIC_KEY_SIZE = 1024;
		// A basic rolling buffer is used to hold the last accepted public keys
		private final LinkedList<byte[]> keys = new LinkedList<byte[]>();

		private final int capacity;
		private final int maxKeySize;

		/**
		 * Initializes the cache with a default capacity of 10.
		 */
		public PubKeyCache() {
			this(10);
		}

		/**
		 * Initializes the cache with a concrete default public key max size (in
		 * bytes), and a concrete maximum capacity.
		 * 
		 * @param capacity
		 *            Maximum key capacity
		 */
		public PubKeyCache(final int capacity) {
			ay.a(capacity > 0, "Invalid maximum capacity provided");
			ay.a(MAX_PUBLIC_KEY_SIZE > 0, "Invalid maximum key size provided");
			this.capacity = capacity;
			this.maxKeySize = MAX_PUBLIC_KEY_SIZE;
		}

		public final boolean contains(final byte[] key) {
			if (key.length <= this.maxKeySize) {
				for (final byte[] entry : this.keys) {
					if (Arrays.equals(entry, key)) {
						return true;
					}
				}
			}

			return false;
		}

		public final void add(final byte[] key) {
			if (key.length <= this.maxKeySize) {
				if (this.keys.size() >= this.capacity) {
					this.keys.removeFirst();
				}
				// Copy the key for safety
				final byte[] copy = new byte[key.length];
				System.arraycopy(key, 0, copy, 0, key.length);
				this.keys.add(copy);
			}
		}
	}
}
