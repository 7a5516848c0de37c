/*
 * Holds a single int tagged as Int32, and only its own getter is overridden, so the rest throw.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class Int32Attribute extends iCommonAttributeTypes$TiCommonAttribute {
	private final int __EiCommonAttributeTypeInt32;

	protected Int32Attribute(int eiCommonAttributeTypeInt32) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeInt32, (byte) 0);
		this.__EiCommonAttributeTypeInt32 = eiCommonAttributeTypeInt32;
	}

	public final int getEiCommonAttributeTypeInt32() {
		return this.__EiCommonAttributeTypeInt32;
	}
}
