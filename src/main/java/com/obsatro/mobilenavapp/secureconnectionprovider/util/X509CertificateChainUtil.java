package com.obsatro.mobilenavapp.secureconnectionprovider.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

public final class X509CertificateChainUtil {

	private X509CertificateChainUtil() {
		// Static utility class, cannot be instantiated
	}

	public static boolean isSelfSigned(final X509Certificate certificate) {
		final Principal issuerDN = certificate.getIssuerDN();
		final Principal subjectDN = certificate.getSubjectDN();
		return issuerDN.equals(subjectDN);
	}

	public static X509Certificate[] buildChain(final X509Certificate[] chain)
	        throws CertificateException {
		if (chain == null || chain.length <= 0) {
			throw new CertificateException("Provided chain cannot be null or empty");
		}

		// The chain is rebuilt as the last one may not be actually linked
		// in the chain at all
		final List<X509Certificate> builtList = new LinkedList<>();
		builtList.add(chain[0]);

		// Build the chain
		for (int i = 1; i < chain.length; ++i) {
			final X509Certificate subject = chain[i - 1];
			final X509Certificate certificate = chain[i];
			if (!isSignedBy(certificate, subject)) {
				break;
			}

			if (i >= 3) {
				// Throw a security exception if more than three certificates
				// are detected in the chain
				throw new CertificateException("Certificate chain is too long");
			}
			builtList.add(certificate);
		}

		return builtList.toArray(new X509Certificate[builtList.size()]);
	}

	private static boolean isSignedBy(final X509Certificate subject, final X509Certificate signer) {
		if (!subject.getSubjectX500Principal().equals(signer.getIssuerX500Principal())) {
			return false;
		}

		try {
			signer.verify(subject.getPublicKey());
			return true;
		}
		catch (
		        final InvalidKeyException | CertificateException | NoSuchAlgorithmException
		                | NoSuchProviderException | SignatureException e) {
			// Ignored on purpose
			return false;
		}
	}
}
