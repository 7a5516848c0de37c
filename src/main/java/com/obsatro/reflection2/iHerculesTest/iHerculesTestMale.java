/*
 * Marks the receiving side of this interface, with the same name and ID as the female side but the
 * opposite role flags.
 */
package com.obsatro.reflection2.iHerculesTest;

public interface iHerculesTestMale extends iHerculesTest {

	public static final String __INTERFACE_NAME = "iHerculesTest";
	public static final int __INTERFACE_ID = 307;
	public static final boolean __IS_FEMALE = false;
	public static final boolean __IS_MALE = true;

}
