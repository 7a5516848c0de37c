/*
 * Limits shared by both proxies: list counts are checked before use, and string length is capped
 * on read and write.
 */
package com.obsatro.reflection2.iProperty;

public interface iProperty {

	public static final short KiPropertyMaxPropertyValues = 255;
	public static final short KiPropertyMaxComponents = 255;
	public static final short KiPropertyMaxStringLength = 1024;
}
