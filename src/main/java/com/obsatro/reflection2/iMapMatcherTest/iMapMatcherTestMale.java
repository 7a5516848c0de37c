package com.obsatro.reflection2.iMapMatcherTest;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

// The Male part of the interface "iMapMatcherTest".
public interface iMapMatcherTestMale extends iMapMatcherTest {

	// Constant value used to verify if correct interface is bound
	final int __INTERFACE_ID = 181;

	// Name of the interface
	final String __INTERFACE_NAME ="iMapMatcherTest";
	
	// Indicate if this interface is a Male part
	final boolean __IS_FEMALE = false;	
	/**
	 * The ID 181 must stay equal to the female interface's, and the flags are its mirror.
	 */
	final boolean __IS_MALE = true;
	
	// Function index 2: "ResetComplete"
	void ResetComplete(short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException ;
	
}
