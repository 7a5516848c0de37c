/*
 * Declares the two calls the male side of iAuthentication sends back: Challenge, carrying the
 * identity pairs with an 8-value challenge frame, and Result, carrying one status byte.
 * iAuthenticationFemaleProxy decodes these as function indexes 2 and 4 and forwards them to the
 * local implementation of this interface that is bound as its peer.
 */
package com.obsatro.reflection2.iAuthentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iAuthenticationMale extends iAuthentication
{
	public static final String __INTERFACE_NAME = "iAuthentication";
	public static final boolean __IS_MALE = true;
	public static final boolean __IS_FEMALE = false;

	public static final int __INTERFACE_ID = 67;

	/**
	 * @param identityPairs _list of TiAuthenticationIdentityPair_
	 * @param challenge _frame(uint(8), 8)_
	 * @throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	 */
	public abstract void Challenge(iAuthentication$TiAuthenticationIdentityPair[] identityPairs, 
	                               short[] challenge) throws ReflectionBadParameterException,  ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * @param result _uint(8)_
	 * @throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	 */
	public abstract void Result(short result) throws ReflectionChannelFailureException,  ReflectionMarshalFailureException;
}
