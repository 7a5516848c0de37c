/*
 * Static helpers for building an HTTPS client: load a trust store, obtain the platform X509 trust
 * managers for it, wrap one chosen trust manager in a TLS SSLContext, and open a URL connection
 * that uses that context's socket factory. The outputs feed one another: a KeyStore from
 * loadKeyStore can go to getPlatformTrustManagers, and an SSLContext from createSslContext to
 * openSecureConnection.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class Util {
	private Util() {
		// Static utility class, cannot be instantiated
	}

	public static SSLContext createSslContext(final X509TrustManager trustManager)
	        throws KeyManagementException, NoSuchAlgorithmException {
		final TrustManager[] trustManagerArray = new TrustManager[] {
			trustManager
		};

		final SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers and a null random source let the platform defaults be used, while only
		// the single trust manager passed in judges server certificates.
		context.init(null, trustManagerArray, null);
		return context;
	}

	public static HttpURLConnection openSecureConnection(final SSLContext sslContext, final URL url)
	        throws IOException {
		if (sslContext == null) {
			throw new IOException("SSLContext not provided");
		}

		if (url == null) {
			throw new IOException("Provided url cannot be null");
		}

		// Make sure the url is a secure one
		if (!"https".equals(url.getProtocol())) {
			throw new IOException("Protocol is not https");
		}

		final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		// openConnection does not connect yet, so the socket factory set below is in place for
		// this connection's handshake; it affects only this connection.
		if (connection instanceof HttpsURLConnection) {
			final HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
			httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());

			return httpsConnection;
		}

		throw new IOException("Could not open secure connection");
	}

	public static HttpURLConnection openSecureConnection(final SSLContext sslContext, final String url)
	        throws IOException {
		if (TextUtils.isEmpty(url)) {
			throw new IOException("Provided path cannot be null or empty");
		}

		// new URL throws MalformedURLException, itself an IOException, for a string it cannot
		// parse.
		return openSecureConnection(sslContext, new URL(url));
	}

	public static KeyStore loadKeyStore(final InputStream alternativeTrustStoreIn,
	        final char[] alternativeTrustStorePassword,
	        final String alternativeTrustStoreType) throws GeneralSecurityException {
		final KeyStore trustStore = KeyStore.getInstance(alternativeTrustStoreType);
		try {
			// IO failures while loading are rethrown as GeneralSecurityException, so callers
			// handle a single exception type.
			trustStore.load(alternativeTrustStoreIn, alternativeTrustStorePassword);
		}
		catch (final IOException e) {
			throw new GeneralSecurityException("Could not load keystore", e);
		}

		return trustStore;
	}

	public static List<X509TrustManager> getPlatformTrustManagers(final KeyStore trustStore)
	        throws GeneralSecurityException {
		final TrustManagerFactory trustManagerFactory =
		        TrustManagerFactory.getInstance("X509");
		// A null trust store makes the factory fall back to the platform's default trust source.
		trustManagerFactory.init(trustStore);

		final List<X509TrustManager> trustManagerList = new LinkedList<>();
		for (final TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
			// Non-X509 managers are dropped; if none remain, an exception is thrown instead of
			// returning an empty list, which CompositeX509TrustManager would refuse anyway.
			if (trustManager instanceof X509TrustManager) {
				trustManagerList.add((X509TrustManager) trustManager);
			}
		}

		if (trustManagerList.isEmpty()) {
			throw new GeneralSecurityException(
			        "Could not find any platform provided trust managers");
		}

		return trustManagerList;
	}
}
