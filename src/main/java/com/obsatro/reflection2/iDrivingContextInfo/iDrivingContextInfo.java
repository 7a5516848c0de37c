/*
 * Constant limits for this interface family. Fields of a Java interface are implicitly public,
 * static and final, whether or not those modifiers are written out.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

public interface iDrivingContextInfo {
	// constant declarations
	byte KiDrivingContextInfoMaxNrOfQueries = 31;
	short KiDrivingContextInfoMaxRows = 255;
	short KiDrivingContextInfoMaxQueryPartLength = 16383;
	/**
	 * This limit is an int because 65535 exceeds the short maximum of 32767.
	 */
	int KiDrivingContextInfoMaxAttributeString = 65535;
	short KiDrivingContextInfoMaxAttributeArray = 255;

	public static final short KiDrivingContextInfoMaxAttributes = 255;
	public static final short KiDrivingContextInfoMaxNumberHandles = 255;
}
