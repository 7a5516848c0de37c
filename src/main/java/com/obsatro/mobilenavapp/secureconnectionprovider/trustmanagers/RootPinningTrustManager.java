/*
 * Pins the root of a server chain. When the chain's last certificate is not self-signed, a
 * configured default root is appended. The chain is then rebuilt by
 * X509CertificateChainUtil.buildChain, and a salted digest of the last certificate's public key
 * must equal one of the accepted hashes. The hash list and salt are fixed at construction; client
 * validation is refused and no issuers are advertised.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.obsatro.mobilenavapp.secureconnectionprovider.util.X509CertificateChainUtil;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.apache.a.a.a.a_2;

public class RootPinningTrustManager implements X509TrustManager {
	private final Optional<X509Certificate> defaultRootCertificate;
	private final List<byte[]> acceptedHashes;
	private final byte[] salt;

	public RootPinningTrustManager(final Optional<X509Certificate> defaultRooCertificate,
	        final List<byte[]> acceptedHashes, final byte[] salt)
	                throws GeneralSecurityException {
		this.defaultRootCertificate = defaultRooCertificate;
		// A null or empty hash list or salt fails construction, so no instance exists that could
		// never match.
		if (acceptedHashes == null || acceptedHashes.size() <= 0) {
			throw new GeneralSecurityException("Accepted hashes list cannot be null or empty");
		}
		// Copy list for safety
		this.acceptedHashes = ImmutableList.copyOf(acceptedHashes);

		if (salt == null || salt.length <= 0) {
			throw new GeneralSecurityException("salt cannot be null or empty");
		}
		this.salt = salt;
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType)
	        throws CertificateException {
		X509Certificate[] remainingChain = chain;
		// isSelfSigned only compares the issuer and subject names, so a chain whose last
		// certificate names itself as issuer gets no default root appended.
		if (!X509CertificateChainUtil.isSelfSigned(remainingChain[remainingChain.length - 1])) {
			if (this.defaultRootCertificate.isPresent()) {
				// Add the configured default root to the chain
				// The default root will be validated on the chain
				// returned by the call to buildChain function
				final X509Certificate[] tmpChain =
				        new X509Certificate[remainingChain.length + 1];
				System.arraycopy(remainingChain, 0, tmpChain, 0, remainingChain.length);
				tmpChain[remainingChain.length] = this.defaultRootCertificate.get();
				remainingChain = tmpChain;
			}
			else {
				throw new CertificateException(
				        "The chain did not have a root certificate and no default one was available");
			}
		}

		// buildChain keeps certificates only while each one signed the previous, and throws if a
		// fourth linked certificate follows, so the hashed root is the last linked certificate.
		// Example: a leaf and intermediate plus the default root give three entries; if the
		// default root did not sign the intermediate, the intermediate is the one hashed.
		remainingChain = X509CertificateChainUtil.buildChain(remainingChain);
		final X509Certificate root = remainingChain[remainingChain.length - 1];
		this.checkPinnedRoot(root);
	}

	private void checkPinnedRoot(final X509Certificate root)
	        throws CertificateException {
		final byte[] publicKeyEncoded = root.getPublicKey().getEncoded();

		if (publicKeyEncoded == null || publicKeyEncoded.length <= 0) {
			throw new CertificateException("Encoded public key not provided");
		}
		final MessageDigest md = a_2.a("SHA-256");
		md.update(publicKeyEncoded);
		// digest(salt) feeds the salt after the key bytes, so the value compared is the digest of
		// the encoded key followed by the salt.
		final byte[] digest = md.digest(this.salt);
		// A single matching hash is enough, and Arrays.equals compares the bytes by content.
		for (final byte[] acceptedHash : this.acceptedHashes) {
			if (Arrays.equals(digest, acceptedHash)) {
				return;
			}
		}
		throw new CertificateException("Could not find valid root certificate");
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType)
	        throws CertificateException {
		throw new CertificateException("Client trust validation not supported");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
