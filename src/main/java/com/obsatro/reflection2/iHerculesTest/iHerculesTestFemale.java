/*
 * Declares the one outgoing call for this interface: setting an optional service discovery URL.
 * The ID constant here must match the male side.
 */
package com.obsatro.reflection2.iHerculesTest;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iHerculesTestFemale extends iHerculesTest {

	public static final String __INTERFACE_NAME = "iHerculesTest";
	/**
	 * Equal to the male interface's ID. The female proxy writes it as the message header.
	 */
	public static final int __INTERFACE_ID = 307;
	public static final boolean __IS_FEMALE = true;
	public static final boolean __IS_MALE = false;

	void SetServiceDiscoveryUrl(
			TiHerculesTestOptionalUrl aUrl)
		throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

}
