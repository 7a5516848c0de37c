package com.obsatro.reflection2.iSignOnTokens;

/**
 * Structure containing access token value, provider ID and service
 */
public final class iSignOnTokens$TiSignOnTokensAccessToken {
	/** The raw token string */
	public final String tokenValue;
	/** The provider ID */
	public final String providerId;
	/** The service identifier */
	public final String tokenService;

	/**
	 * Stores the strings as given, without checks. The proxies marshal them in field order:
	 * tokenValue, providerId, tokenService.
	 */
	public iSignOnTokens$TiSignOnTokensAccessToken(final String tokenValue,
			final String providerId,
			final String tokenService) {
		this.tokenValue = tokenValue;
		this.providerId = providerId;
		this.tokenService = tokenService;
	}
}
