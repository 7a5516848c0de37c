/*
 * Declares the three calls the female side of iAuthentication sends: Request opens an exchange
 * with identity pairs, Proof answers with an 8-value proof and a 10-value response, and Abort ends
 * the exchange with a reason. The male side replies through Challenge and Result in
 * iAuthenticationMale. Both sides share the name and interface ID 67, and the proxy enforces the
 * frame sizes.
 */
package com.obsatro.reflection2.iAuthentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iAuthenticationFemale extends iAuthentication
{
	public static final String __INTERFACE_NAME = "iAuthentication";
	public static final boolean __IS_MALE = false;
	public static final boolean __IS_FEMALE = true;

	public static final int __INTERFACE_ID = 67;

	/**
	 * @param identityPairs _list of TiAuthenticationIdentityPair_
	 * @throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	 */
	public abstract void Request(iAuthentication$TiAuthenticationIdentityPair[] identityPairs) throws ReflectionBadParameterException,  ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * @param proof _frame(uint(8), 8)_
	 * @param response _frame(uint(8), 10)_
	 * @throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	 */
	public abstract void Proof(short[] proof, 
	                           short[] response) throws ReflectionBadParameterException,  ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * @param reason _uint(8)_
	 * @throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	 */
	public abstract void Abort(short reason) throws ReflectionChannelFailureException,  ReflectionMarshalFailureException;
}
