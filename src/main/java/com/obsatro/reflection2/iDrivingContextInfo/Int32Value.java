/*
 * Holds one signed int as an int32 attribute value. Its getter returns the value unchanged, and
 * the other typed getters inherited from the base class throw.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class Int32Value extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final int int32Value;

	protected Int32Value(int int32Value) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeInt32, (byte) 0);
		this.int32Value = int32Value;
	}

	@Override
	public final int getEiDrivingContextInfoAttributeTypeInt32() {
		return int32Value;
	}
}
