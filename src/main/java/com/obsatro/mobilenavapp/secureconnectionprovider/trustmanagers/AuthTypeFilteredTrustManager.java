/*
 * Trust manager that accepts a server handshake only when its auth type string is in a fixed set
 * given at construction, without examining the certificates at all; client checks always fail and
 * no accepted issuers are advertised.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import com.google.common.collect.ImmutableSet;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

public class AuthTypeFilteredTrustManager implements X509TrustManager {

	private final ImmutableSet<String> authTypes;

	/**
	 * A null or empty set is refused here, because an empty set would reject every server; the set
	 * is copied, so later changes to the caller's set have no effect.
	 */
	public AuthTypeFilteredTrustManager(final Set<String> authTypes) throws GeneralSecurityException {
		if (authTypes == null || authTypes.isEmpty()) {
			throw new GeneralSecurityException("Provided auth types set is null or empty");
		}

		this.authTypes = ImmutableSet.copyOf(authTypes);
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		throw new CertificateException("Client trusted validation not supported");
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		// The match is exact and case-sensitive: with a set of {"RSA"}, an auth type of "rsa" or
		// null fails.
		if (!this.authTypes.contains(authType)) {
			throw new CertificateException("AuthType is not supported: " + authType);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
