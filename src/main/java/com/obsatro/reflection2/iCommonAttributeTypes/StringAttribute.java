/*
 * Holds a String tagged as String and returns it unchanged, so a null passed to the constructor
 * comes back as null.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class StringAttribute extends iCommonAttributeTypes$TiCommonAttribute {
	private final String __EiCommonAttributeTypeString;

	protected StringAttribute(String eiCommonAttributeTypeString) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeString, (byte) 0);
		this.__EiCommonAttributeTypeString = eiCommonAttributeTypeString;
	}

	public final String getEiCommonAttributeTypeString() {
		return this.__EiCommonAttributeTypeString;
	}
}
