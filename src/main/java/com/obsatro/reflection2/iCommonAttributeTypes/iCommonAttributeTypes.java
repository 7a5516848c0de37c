/*
 * Size limits for attribute strings, attribute arrays and query parts, as interface fields that
 * are implicitly public, static and final.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

public interface iCommonAttributeTypes {
	static final int KiCommonMaxAttributeString = 65535;
	static final short KiCommonMaxAttributeArray = 255;
	static final int KiCommonMaxQueryPartLength = 65535;
}
