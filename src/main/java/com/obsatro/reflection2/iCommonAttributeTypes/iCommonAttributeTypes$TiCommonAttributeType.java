/*
 * Type codes 1 to 11 that are stored in TiCommonAttribute.type, where each non-Nil code has its
 * own subclass and its own getter.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

public final class iCommonAttributeTypes$TiCommonAttributeType {
	/**
	 * Numbering starts at 1, so a type value of 0 matches no code here.
	 */
	public static final short EiCommonAttributeTypeNil = 1;
	public static final short EiCommonAttributeTypeString = 2;
	public static final short EiCommonAttributeTypeLocationHandle = 3;
	public static final short EiCommonAttributeTypeInt32 = 4;
	public static final short EiCommonAttributeTypeUnsignedInt32 = 5;
	public static final short EiCommonAttributeTypeHyper = 6;
	public static final short EiCommonAttributeTypeArrayInt32 = 7;
	public static final short EiCommonAttributeTypeArrayUnsignedInt32 = 8;
	public static final short EiCommonAttributeTypeArrayHyper = 9;
	public static final short EiCommonAttributeTypeBoolean = 10;
	public static final short EiCommonAttributeTypeArrayString = 11;
}
