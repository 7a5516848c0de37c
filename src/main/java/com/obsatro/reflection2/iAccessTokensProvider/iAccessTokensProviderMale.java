/*
 * Declares GetCredentials, the one call the male side of iAccessTokensProvider sends, plus the
 * name, role flags and interface ID 888 shared with the female side. On the wire it becomes
 * function index 1, followed by service, an appId limited to 32, reason and status, in that order.
 */
package com.obsatro.reflection2.iAccessTokensProvider;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iAccessTokensProviderMale extends iAccessTokensProvider
{
	public static final String __INTERFACE_NAME = "iAccessTokensProvider";
	public static final boolean __IS_MALE = true;
	public static final boolean __IS_FEMALE = false;

	public static final int __INTERFACE_ID = 888;

	/**
	 * @param service _uint(8)_
	 * @param appId _string(32)_
	 * @param reason _uint(8)_
	 * @param status _uint(8)_
	 * @throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	 */
	public abstract void GetCredentials(short service, 
	                                    String appId, 
	                                    short reason, 
	                                    short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
