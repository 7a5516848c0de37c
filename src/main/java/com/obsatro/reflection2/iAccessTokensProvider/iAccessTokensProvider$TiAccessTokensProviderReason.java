package com.obsatro.reflection2.iAccessTokensProvider;

//	Reasons why a new access token is required.
public final class iAccessTokensProvider$TiAccessTokensProviderReason
{
	/**
	 * Sent as uint(8) in the reason argument of GetCredentials and Credentials.
	 */
	public final static short EiAccessTokensProviderReasonNew = 0;
	public final static short EiAccessTokensProviderReasonExpired = 1;
	public final static short EiAccessTokensProviderReasonInvalid = 2;
}
