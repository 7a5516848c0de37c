/*
 * Holds a single boolean tagged as Boolean and overrides only the Boolean getter, so every other
 * getter still throws.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class BooleanAttribute extends iCommonAttributeTypes$TiCommonAttribute {
	private final boolean __EiCommonAttributeTypeBoolean;

	protected BooleanAttribute(boolean eiCommonAttributeTypeBoolean) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeBoolean, (byte) 0);
		this.__EiCommonAttributeTypeBoolean = eiCommonAttributeTypeBoolean;
	}

	public final boolean getEiCommonAttributeTypeBoolean() {
		return this.__EiCommonAttributeTypeBoolean;
	}
}
