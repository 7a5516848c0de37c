/*
 * Runs a server chain through every configured trust manager in list order and trusts it only when
 * none of them throws; the first failure ends the check with that exception. Client validation is
 * refused and no accepted issuers are reported.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import com.google.common.collect.ImmutableList;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public final class CompositeX509TrustManager implements X509TrustManager {
	final ImmutableList<X509TrustManager> trustManagers;

	/**
	 * An empty list is refused, since the loop would then accept any chain; the list is copied, so
	 * the caller's later edits have no effect.
	 */
	public CompositeX509TrustManager(final List<X509TrustManager> trustManagers) throws GeneralSecurityException {
		if (trustManagers.isEmpty()) {
			throw new GeneralSecurityException("Must provide list of trustManagers");
		}

		this.trustManagers = ImmutableList.copyOf(trustManagers);
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		final Iterator iterator = this.trustManagers.iterator();
		while (iterator.hasNext()) {
			final X509TrustManager trustManager = (X509TrustManager) iterator.next();
			// Build copy of array
			final X509Certificate[] chainCopy = new X509Certificate[chain.length];
			System.arraycopy(chain, 0, chainCopy, 0, chain.length);

			trustManager.checkServerTrusted(chainCopy, authType);
		}
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		throw new CertificateException("Client trust validation not supported");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
