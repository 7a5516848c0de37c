package com.obsatro.reflection2.iAccessTokensProvider;

public interface iAccessTokensProvider
{
	//	Allowed length of application id, credentials keys and values.
	final static byte KiAccessTokensProviderAppIdLength = 32;
	final static byte KiAccessTokensProviderCredentialsKeyLength = 64;
	/**
	 * 256 does not fit in a byte, so it is a short. The proxies use the literals 32, 64 and 256,
	 * which match these limits.
	 */
	final static short KiAccessTokensProviderCredentialsValueLength = 256;

	//	Maximum number of key-value pairs of credentials.
	final static short KiAccessTokensProvidersCredentialsMaxList = 255;
}
