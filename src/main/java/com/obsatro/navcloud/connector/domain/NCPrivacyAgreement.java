package com.obsatro.navcloud.connector.domain;

import com.obsatro.navcloud.connector.common.Utils;

import java.io.Serializable;

/**
 * Represents a privacy agreement for a named {@link NCFeature feature} of a synchronization
 * provider. The {@link #getBody() body} normally contains the agreement text.
 */
public final class NCPrivacyAgreement implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifier identifying the named {@link NCFeature feature} without being syntactically
	 * tied to any specific feature syntax.
	 */
	private final String tag;

	/**
	 * Opaque textual body of the agreement.
	 */
	private final String body;

	/**
	 * Creates a new privacy agreement with a {@link #getTag() tag} and opaque {@link #getBody()
	 * body}.
	 */
	public NCPrivacyAgreement(final String tag, final String body) {
		// Both values are required, so equals and hashCode need no null checks.
		this.tag = Utils.checkNotNull(tag);
		this.body = Utils.checkNotNull(body);
	}

	/**
	 * The identifier used to identify the named {@link NCFeature feature} without being syntactically
	 * tied to any specific feature syntax.
	 *
	 * @see NCConsent#getSelector()
	 */
	public final String getTag() {
		return tag;
	}

	/**
	 * The opaque textual body of the agreement.
	 */
	public final String getBody() {
		return body;
	}

	@Override
	public final boolean equals(final Object obj) {
		return (obj instanceof NCPrivacyAgreement) && equals((NCPrivacyAgreement) obj);
	}

	private boolean equals(final NCPrivacyAgreement agreement) {
		return tag.equals(agreement.tag) && body.equals(agreement.body);
	}

	@Override
	public final int hashCode() {
		// XOR gives 0 whenever the tag and body are equal strings.
		return tag.hashCode() ^ body.hashCode();
	}

	@Override
	public final String toString() {
		// The output includes the full agreement body.
		return getClass() + "<tag: " + tag + ", body: " + body + ">";
	}
}
