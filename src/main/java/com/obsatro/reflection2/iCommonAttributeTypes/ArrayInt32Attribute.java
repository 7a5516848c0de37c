/*
 * Holds an int[] tagged as ArrayInt32, and the getter returns the stored array reference itself
 * rather than a copy.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class ArrayInt32Attribute extends iCommonAttributeTypes$TiCommonAttribute {
	private final int __EiCommonAttributeTypeArrayInt32[];

	protected ArrayInt32Attribute(
			int[] eiCommonAttributeTypeArrayInt32) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeArrayInt32, (byte) 0);
		this.__EiCommonAttributeTypeArrayInt32 = eiCommonAttributeTypeArrayInt32;
	}

	public final int[] getEiCommonAttributeTypeArrayInt32() {
		return this.__EiCommonAttributeTypeArrayInt32;
	}
}
