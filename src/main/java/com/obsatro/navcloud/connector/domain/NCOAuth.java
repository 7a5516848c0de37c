package com.obsatro.navcloud.connector.domain;

import com.obsatro.navcloud.connector.common.Utils;

import java.io.Serializable;

/**
 * Records the OAuth token associated with a provider identifier and its user-name.
 */
public final class NCOAuth implements Serializable {
	/**
	 * Serialization version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * OAuth identifier, as specified by the client and expected to uniquely identify the provider.
	 */
	private final String providerIdentifier;

	/**
	 * Synchronization user identity associated with the authentication token of the client.
	 */
	private final String principalIdentifier;

	/**
	 * Authentication token and its associated renewal information.
	 */
	private final NCProviderToken token;

	/**
	 * User-friendly name of the principal user, e.g. email address, which may be displayed to users.
	 */
	private final String username;

	/**
	 * Creates a new authentication data from the {@link #getProviderIdentifier() provider
	 * identifier}, {@link #getPrincipalIdentifier() principal identifier}, {@link #getToken()
	 * token} and {@link #getUsername() user name}.
	 */
	public NCOAuth(final String providerIdentifier, final String principalIdentifier,
			final NCProviderToken token, final String username) {
		// Provider, principal and token are required; only the username may be null.
		this.providerIdentifier = Utils.checkNotNull(providerIdentifier);
		this.principalIdentifier = Utils.checkNotNull(principalIdentifier);
		this.token = Utils.checkNotNull(token);
		this.username = username;
	}

	/**
	 * Returns the OAuth identifier, as specified by the client and expected to uniquely identify the
	 * provider.
	 */
	public final String getProviderIdentifier() {
		return providerIdentifier;
	}

	/**
	 * Returns the synchronization user identity associated with the authentication token of the client.
	 */
	public final String getPrincipalIdentifier() {
		return principalIdentifier;
	}

	/**
	 * Returns the authentication token and its associated renewal information.
	 */
	public final NCProviderToken getToken() {
		return token;
	}

	/**
	 * Returns the user-friendly name of the principal user, e.g. email address, which may be displayed
	 * to users.
	 */
	public final String getUsername() {
		return username;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		// Because the class is final, comparing classes gives the same result as an instanceof
		// check.
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}

		final NCOAuth other = (NCOAuth) obj;

		// These three fields are non-null by construction, so they are compared directly.
		if (!principalIdentifier.equals(other.principalIdentifier)) {
			return false;
		}

		if (!providerIdentifier.equals(other.providerIdentifier)) {
			return false;
		}

		// Token equality uses NCProviderToken.equals, which compares the identifier, refresh token
		// and redirect URI.
		if (!token.equals(other.token)) {
			return false;
		}

		// The username is the only nullable field; two null usernames count as equal.
		if ((username != null) ? !username.equals(other.username) : (other.username != null)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// The multiply-by-31 chain is order-sensitive, so swapping the provider and principal
		// values changes the hash.
		int result = providerIdentifier.hashCode();

		result = (31 * result) + principalIdentifier.hashCode();
		result = (31 * result) + token.hashCode();
		result = (31 * result) + ((username != null) ? username.hashCode() : 0);

		return result;
	}

	@Override
	public final String toString() {
		// The output includes the token, whose own toString shows the access identifier and
		// refresh token.
		return getClass() + "<providerIdentifier: " + providerIdentifier + ", principalIdentifier: "
				+ principalIdentifier + ", token: " + token + ", username: " + username + ">";
	}
}
