/*
 * Holds an unsigned 32-bit number in a long, so a value such as 4294967295 stays positive. The
 * constructor does not check that the value fits 32 bits.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class UnsignedInt32Value extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final long unsignedInt32Value;

	protected UnsignedInt32Value(long unsignedInt32Value) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeUnsignedInt32, (byte) 0);
		this.unsignedInt32Value = unsignedInt32Value;
	}

	@Override
	public final long getEiDrivingContextInfoAttributeTypeUnsignedInt32() {
		return unsignedInt32Value;
	}
}
