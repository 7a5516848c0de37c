/*
 * Holds a long tagged as UnsignedInt32, since the long type leaves room for the full unsigned
 * 32-bit range, and only that getter is overridden.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class UnsignedInt32Attribute extends
		iCommonAttributeTypes$TiCommonAttribute {
	private final long __EiCommonAttributeTypeUnsignedInt32;

	protected UnsignedInt32Attribute(long eiCommonAttributeTypeUnsignedInt32) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeUnsignedInt32, (byte) 0);
		this.__EiCommonAttributeTypeUnsignedInt32 = eiCommonAttributeTypeUnsignedInt32;
	}

	public final long getEiCommonAttributeTypeUnsignedInt32() {
		return this.__EiCommonAttributeTypeUnsignedInt32;
	}
}
