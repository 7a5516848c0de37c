/*
 * Holds a long location handle tagged as LocationHandle, and only that getter is overridden;
 * calling any other typed getter throws.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

final class LocationHandleAttribute extends
		iCommonAttributeTypes$TiCommonAttribute {
	private final long __EiCommonAttributeTypeLocationHandle;

	protected LocationHandleAttribute(long eiCommonAttributeTypeLocationHandle) {
		super(iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeLocationHandle, (byte) 0);
		this.__EiCommonAttributeTypeLocationHandle = eiCommonAttributeTypeLocationHandle;
	}

	public final long getEiCommonAttributeTypeLocationHandle() {
		return this.__EiCommonAttributeTypeLocationHandle;
	}
}
