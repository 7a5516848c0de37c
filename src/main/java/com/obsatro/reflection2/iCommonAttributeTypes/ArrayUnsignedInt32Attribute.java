/*
 * Holds a long[] tagged as ArrayUnsignedInt32, and the getter returns the stored reference; the
 * long element type leaves room for unsigned 32-bit values.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class ArrayUnsignedInt32Attribute extends
		iCommonAttributeTypes$TiCommonAttribute {
	private final long __EiCommonAttributeTypeArrayUnsignedInt32[];

	protected ArrayUnsignedInt32Attribute(
			long[] eiCommonAttributeTypeArrayUnsignedInt32) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeArrayUnsignedInt32, (byte) 0);
		this.__EiCommonAttributeTypeArrayUnsignedInt32 = eiCommonAttributeTypeArrayUnsignedInt32;
	}

	public final long[] getEiCommonAttributeTypeArrayUnsignedInt32() {
		return this.__EiCommonAttributeTypeArrayUnsignedInt32;
	}
}
