package com.obsatro.reflection2.iAccessTokensProvider;

//	States of which one is to be indicated by a status value.
public final class iAccessTokensProvider$TiAccessTokensProviderStatus
{
	/**
	 * Sent as the uint(8) status in GetCredentials and Credentials messages.
	 */
	public final static short EiAccessTokensProviderStatusSuccess = 0;
	public final static short EiAccessTokensProviderStatusError = 1;
	public final static short EiAccessTokensProviderStatusRevoked = 2;
}
