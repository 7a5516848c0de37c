package com.obsatro.navcloud.connector.domain;

import com.obsatro.navcloud.connector.common.Utils;

import java.io.Serializable;

/**
 * State change embedded in an active synchronization request to indicate approval of the associated
 * privacy agreement for the {@link NCFeature feature} described by its {@link #getSelector()
 * selector}.
 */
public final class NCConsent implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String digest;
	private final String selector;

	/**
	 * Creates a new {@code NCConsent} instance from the {@link #getSelector()} consent selector, and
	 * {@link #getDigest()} agreement token.
	 */
	public NCConsent(final String selector, final String digest) {
		// Both values are required, so equals and hashCode need no null checks.
		this.digest = Utils.checkNotNull(digest);
		this.selector = Utils.checkNotNull(selector);
	}
	
	/**
	 * An agreement token that represents tag and body as received from the synchronization provider.
	 * The content is opaque to the engine.
	 */
	public final String getDigest() {
		return digest;
	}

	/**
	 * A string of text that identifies a {@link NCFeature feature} by its {@link NCFeature#name()
	 * name}, and possibly some related context information.
	 */
	public final String getSelector() {
		return selector;
	}

	@Override
	public final boolean equals(final Object obj) {
		return (obj instanceof NCConsent) && equals((NCConsent) obj);
	}

	private boolean equals(final NCConsent consent) {
		return digest.equals(consent.digest) && selector.equals(consent.selector);
	}

	@Override
	public final int hashCode() {
		// XOR is symmetric: swapping the digest and selector values gives the same hash, although
		// equals still tells them apart.
		return digest.hashCode() ^ selector.hashCode();
	}

	@Override
	public final String toString() {
		// The output includes the digest in full.
		return getClass() + "<digest: " + digest + ", selector: " + selector + ">";
	}
}
