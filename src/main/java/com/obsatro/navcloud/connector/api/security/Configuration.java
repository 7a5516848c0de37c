package com.obsatro.navcloud.connector.api.security;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Contains configuration information for this distribution.
 */
final class Configuration {
	/**
	 * Path to the resource containing the public verification key.
	 */
	private static final String PROPERTIES_VERIFIER_PATH =
			"/com/obsatro/navcloud/properties-verifier";

	/**
	 * Load a base-64 encoded public verification key from the given resource.
	 *
	 * @param resourceName
	 *            path to the resource containing the key data.
	 *
	 * @return base-64 encoded X509 public key data.
	 */
	static String loadVerificationKeyBase64(final String resourceName) {
		// A leading slash resolves the path from the classpath root, not from this class's
		// package; an absent resource yields null rather than an exception.
		final InputStream resourceIn =
				Configuration.class.getResourceAsStream(resourceName);

		if (resourceIn == null) {
			throw new IllegalStateException("properties-verifier is not found");
		}

		// Lines are joined without their terminators, so base-64 key data wrapped across several
		// lines becomes one continuous string.
		try {
			/*
			 * Join all lines of the file, without their line terminators, and return that as the
			 * contents.
			 */
			final BufferedReader reader =
					new BufferedReader(new InputStreamReader(resourceIn, "ISO-8859-1"));
			final StringBuilder contents = new StringBuilder();
			try {
				for (;;) {
					final String line = reader.readLine();

					if (line == null) {
						break;
					}

					contents.append(line);
				}
			} finally {
				// Closing the reader also closes the stream beneath it; the second close in the
				// outer finally has no further effect.
				reader.close();
			}
			return contents.toString();
		} catch (final IOException ex) {
			throw new IllegalStateException("properties-verifier is invalid", ex);
		} finally {
			// A failure to close is ignored so it cannot replace the returned contents or an
			// IOException already being thrown.
			try {
				resourceIn.close();
			} catch (final IOException ignore) {
			}
		}
	}

	/**
	 * Load the base-64 encoded public key.
	 *
	 * @return base-64 encoded X509 public key.
	 *
	 * @throws IllegalStateException if the resource containing the key data does not exist.
	 */
	static String loadVerificationKeyBase64() {
		return loadVerificationKeyBase64(PROPERTIES_VERIFIER_PATH);
	}

	/**
	 * Returns public key object loaded from the base-64 encoded data.
	 *
	 * @param publicKey base-64 encoded public key X509 data.
	 *
	 * @return new public key instance.
	 */
	static PublicKey loadPublicKey(final String publicKey) {
		try {
			// GeneralSecurityException covers both a missing RSA provider and key data that is not
			// a valid X.509 public key.
			final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// Malformed base-64 makes decode throw IllegalArgumentException, which is not caught
			// here and reaches the caller unwrapped.
			final byte[] publicKeyData = Base64.decode(publicKey, 0);

			return keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyData));
		} catch (final GeneralSecurityException ex) {
			throw new IllegalStateException("Cannot initialize verification key", ex);
		}
	}

	/**
	 * Returns the public key used to verify this distribution.
	 *
	 * @return the public key.
	 *
	 * @throws IllegalStateException if the resource containing the key data does not exist.
	 */
	public static PublicKey loadPublicKey() {
		return loadPublicKey(loadVerificationKeyBase64());
	}

	/**
	 * This class cannot be instantiated.
	 */
	private Configuration() {
		super();
	}
}
