/*
 * Discriminator codes that tag each property value on the wire as nil, number or string.
 */
package com.obsatro.reflection2.iProperty;

public final class iProperty$TiPropertyDataType
{
	public static final short EiPropertyDataTypeNil = 0;
	public static final short EiPropertyDataTypeNumber = 1;
	public static final short EiPropertyDataTypeString = 2;


}
