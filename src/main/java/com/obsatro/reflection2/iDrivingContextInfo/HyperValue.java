/*
 * Holds one 64-bit long as a hyper attribute value. Reading it through any getter other than the
 * hyper one falls back to the base class, which throws.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class HyperValue extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final long hyperValue;

	protected HyperValue(long hyperValue) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeHyper, (byte) 0);
		this.hyperValue = hyperValue;
	}

	@Override
	public final long getEiDrivingContextInfoAttributeTypeHyper() {
		return hyperValue;
	}
}
