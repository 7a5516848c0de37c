/*
 * Holds a long[] tagged as ArrayHyper, and the getter hands back the same array reference it was
 * given, so outside changes show through.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class ArrayHyperAttribute extends iCommonAttributeTypes$TiCommonAttribute {
	private final long __EiCommonAttributeTypeArrayHyper[];

	protected ArrayHyperAttribute(
			long[] eiCommonAttributeTypeArrayHyper) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeArrayHyper, (byte) 0);
		this.__EiCommonAttributeTypeArrayHyper = eiCommonAttributeTypeArrayHyper;
	}

	public final long[] getEiCommonAttributeTypeArrayHyper() {
		return this.__EiCommonAttributeTypeArrayHyper;
	}
}
