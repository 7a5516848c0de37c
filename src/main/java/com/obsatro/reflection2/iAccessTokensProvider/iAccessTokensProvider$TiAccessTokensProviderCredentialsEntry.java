/*
 * Immutable key-value pair carried in the optional credentials list; both fields are fixed at
 * construction.
 */
package com.obsatro.reflection2.iAccessTokensProvider;

public final class iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry
{
	public final String key;
	public final String value;

	public iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
}
