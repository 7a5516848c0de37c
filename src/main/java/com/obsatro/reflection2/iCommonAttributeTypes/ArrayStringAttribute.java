/*
 * Holds a String[] tagged as ArrayString, and the getter returns the same array reference the
 * constructor received.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class ArrayStringAttribute extends iCommonAttributeTypes$TiCommonAttribute {
	private final String __EiCommonAttributeTypeArrayString[];

	protected ArrayStringAttribute(
			String[] eiCommonAttributeTypeArrayString) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeArrayString, (byte) 0);
		this.__EiCommonAttributeTypeArrayString = eiCommonAttributeTypeArrayString;
	}

	public final String[] getEiCommonAttributeTypeArrayString() {
		return this.__EiCommonAttributeTypeArrayString;
	}
}
