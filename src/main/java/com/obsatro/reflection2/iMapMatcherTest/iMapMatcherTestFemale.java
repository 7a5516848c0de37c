package com.obsatro.reflection2.iMapMatcherTest;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

// The Female part of the interface "iMapMatcherTest".
public interface iMapMatcherTestFemale extends iMapMatcherTest {
	
	// Constant value used to verify if correct interface is bound
	final int __INTERFACE_ID = 181;

	// Name of the interface
	final String __INTERFACE_NAME ="iMapMatcherTest";
	
	// Indicate if this interface is a Female part
	final boolean __IS_FEMALE = true;	
	/**
	 * The male interface declares the opposite flag pair with the same ID 181, which both proxies
	 * write as the message header.
	 */
	final boolean __IS_MALE = false;
	
	// Function index 1: "ResetToArc"
	void ResetToArc(String randomUniqueKey, int newArcId, int newArcIdOffset, int arcCompartmentNumber) throws ReflectionChannelFailureException, ReflectionMarshalFailureException ;
	
}
