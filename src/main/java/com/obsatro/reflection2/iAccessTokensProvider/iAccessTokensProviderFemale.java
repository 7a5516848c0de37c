/*
 * Declares the one call the female side of iAccessTokensProvider can send, Credentials, together
 * with the name, role flags and interface ID 888 the proxies use. The proxies encode the fields as
 * three single bytes, then an optional list in which null is sent as an absent flag rather than as
 * an empty list.
 */
package com.obsatro.reflection2.iAccessTokensProvider;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iAccessTokensProviderFemale extends iAccessTokensProvider
{
	public static final String __INTERFACE_NAME = "iAccessTokensProvider";
	public static final boolean __IS_MALE = false;
	public static final boolean __IS_FEMALE = true;

	public static final int __INTERFACE_ID = 888;

	/**
	 * @param service _uint(8)_
	 * @param reason _uint(8)_
	 * @param status _uint(8)_
	 * @param credentials _optional( list of
	 *        TiAccessTokensProviderCredentialsEntry )_
	 * @throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	 */
	public abstract void Credentials(short service, 
	                                 short reason, 
	                                 short status, 
	                                 iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry[] credentials) throws ReflectionBadParameterException,  ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
