/*
 * Accepts a server chain only when the leaf certificate's certificate-policies extension lists the
 * policy OID given at construction; the other certificates, the auth type and signatures are not
 * examined. getPolicyId parses the extension with Bouncy Castle and checkServerTrusted compares
 * its result. Client validation is refused and no issuers are advertised.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import com.google.common.base.Optional;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;

public class ExtendedValidationTrustManager implements X509TrustManager {

	private final String policyOid;

	public ExtendedValidationTrustManager(final String policyOid) {
		this.policyOid = policyOid;
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		final X509Certificate response = chain[0];

		// A certificate without the extension yields an absent Optional, which fails the check
		// below just as a non-matching OID does.
		final Optional<String> policyIdentifier = this.getPolicyId(response);

		if (!policyIdentifier.isPresent() || !policyIdentifier.get().equals(this.policyOid)) {
			throw new CertificateException("Policy OID does not match");
		}
	}

	private Optional<String> getPolicyId(final X509Certificate certificate) throws CertificateException {
		// OID of the certificate policies extension
		final byte[] extensionData = certificate.getExtensionValue("2.5.29.32");
		if (extensionData == null) {
			return Optional.absent();
		}
		else {
			final ASN1OctetString derValue = ASN1OctetString.getInstance(extensionData);
			// getExtensionValue returns the DER OCTET STRING that wraps the extension; its
			// contents are a SEQUENCE of PolicyInformation entries, each a SEQUENCE whose first
			// element is the policy OID.
			final ASN1Sequence certificatePolicies = ASN1Sequence.getInstance(derValue.getOctets());
			// The certificate may list several policies; the one that matches is returned, else the first
			for (int i = 0; i < certificatePolicies.size(); i++) {
				final String policyId = ASN1Sequence.getInstance(certificatePolicies.getObjectAt(i)).getObjectAt(0).toString();
				if (policyId.equals(this.policyOid)) {
					return Optional.of(policyId);
				}
			}
			// No entry matched, so the first policy OID is returned and checkServerTrusted then
			// throws; for listed policies A and B with C configured, A comes back and fails.
			return Optional.of(ASN1Sequence.getInstance(certificatePolicies.getObjectAt(0)).getObjectAt(0).toString());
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
