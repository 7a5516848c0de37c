/*
 * Holds a single long tagged as Hyper, and only its own getter is overridden, so the rest throw.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class HyperAttribute extends iCommonAttributeTypes$TiCommonAttribute {
	private final long __EiCommonAttributeTypeHyper;

	protected HyperAttribute(long eiCommonAttributeTypeHyper) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeHyper, (byte) 0);
		this.__EiCommonAttributeTypeHyper = eiCommonAttributeTypeHyper;
	}

	public final long getEiCommonAttributeTypeHyper() {
		return this.__EiCommonAttributeTypeHyper;
	}
}
