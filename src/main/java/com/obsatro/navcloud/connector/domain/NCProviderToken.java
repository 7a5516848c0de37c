package com.obsatro.navcloud.connector.domain;

import com.obsatro.navcloud.connector.common.Utils;

import java.io.Serializable;
import java.util.Date;

/**
 * Contains the authentication token needed to access the provider data.
 */
public final class NCProviderToken implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String identifier;
	private final String redirectUri;
	private final String refreshToken;

	/**
	 * Create a new authorization information item from the given access identifier.
	 */
	public NCProviderToken(final String identifier) {
		// The casts select the three-String constructor; a bare (null, null) would be ambiguous
		// against the deprecated Date overloads.
		this(identifier, (String) null, (String) null);
	}

	/**
	 * Creates a new provider token for the given identifier and refresh token.
	 */
	public NCProviderToken(final String accessIdentifier, final String refreshToken) {
		this(accessIdentifier, refreshToken, null);
	}

	/**
	 * Creates a new provider token for the given identifier, optional refresh token and optional
	 * redirect URI.
	 */
	public NCProviderToken(final String accessIdentifier, final String refreshToken,
			final String redirectUri) {
		// Only the access identifier is required; the refresh token and redirect URI may be null.
		this.identifier = Utils.checkNotNull(accessIdentifier);
		this.refreshToken = refreshToken;
		this.redirectUri = redirectUri;
	}

	/**
	 * @deprecated the issue and expiry dates are ignored.
	 */
	@Deprecated
	public NCProviderToken(final String identifier, final Date issued, final Date expiry) {
		// Both dates are discarded; the token has no refresh token or redirect URI.
		this(identifier, (String) null, (String) null);
	}

	/**
	 * @deprecated the issue and expiry dates are ignored.
	 */
	@Deprecated
	public NCProviderToken(final String identifier, final Date issued, final Date expiry,
			final String redirectUri) {
		// The dates are discarded and the refresh token is set to null.
		this(identifier, null, redirectUri);
	}

	/**
	 * @deprecated the issue and expiry dates are ignored.
	 */
	@Deprecated
	public NCProviderToken(final String identifier, final String refreshToken, final Date issued,
			final Date expiry) {
		this(identifier, refreshToken, null);
	}

	/**
	 * OAuth access identifier that is determined by the consumer of the API and passed to the engine; it is
	 * interpreted by the provider engine in an implementation specific manner.
	 */
	public final String getIdentifier() {
		return identifier;
	}

	/**
	 * @deprecated always returns the current date.
	 */
	@Deprecated
	public final Date getIssued() {
		// Returns a new instance on each call, so two calls can differ; neither date takes part in
		// equals or hashCode.
		return new Date();
	}

	/**
	 * @deprecated always returns the current date.
	 */
	@Deprecated
	public final Date getExpiry() {
		return new Date();
	}

	/**
	 * Returns the redirect URI required by providers that support registration of URI patterns and
	 * require supply of a redirect URI when using them.
	 */
	public final String getRedirectUri() {
		return redirectUri;
	}

	/**
	 * Returns the refresh token identifier required by providers that support refreshing of 
	 * authorization tokens.
	 */
	public final String getRefreshToken() {
		return refreshToken;
	}

	@Override
	public final String toString() {
		// The output includes the access identifier and refresh token in full.
		return getClass() + "<identifier: " + identifier
				+ ", refreshToken: " + refreshToken
				+ ", redirectUri: " + redirectUri + ">";
	}

	@Override
	public final boolean equals(final Object obj) {
		return (obj instanceof NCProviderToken) && equals((NCProviderToken) obj);
	}

	private boolean equals(final NCProviderToken providerToken) {
		// The optional fields are compared null-safely; two nulls count as equal.
		return identifier.equals(providerToken.identifier)
				&& ((refreshToken == providerToken.refreshToken)
						|| ((refreshToken != null) && refreshToken.equals(providerToken.refreshToken)))
				&& ((redirectUri == providerToken.redirectUri)
						|| ((redirectUri != null) && redirectUri.equals(providerToken.redirectUri)));
	}

	@Override
	public final int hashCode() {
		final int identifierHash = identifier.hashCode();
		final int refreshTokenHash = (refreshToken != null) ? refreshToken.hashCode() : 0;
		final int redirectUriHash = (redirectUri != null) ? redirectUri.hashCode() : 0;

		// XOR lets equal values cancel: if the refresh token and redirect URI are the same string,
		// their hashes cancel and only the identifier's hash remains.
		return identifierHash ^ refreshTokenHash ^ redirectUriHash;
	}
}
