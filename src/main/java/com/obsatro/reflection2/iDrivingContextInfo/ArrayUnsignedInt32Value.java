/*
 * Holds an array of unsigned 32-bit numbers in a long array. Each long can hold values up to
 * 4294967295 as positive numbers, which an int array could not. The array is stored by reference.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class ArrayUnsignedInt32Value extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final long[] unsignedInt32Array;

	protected ArrayUnsignedInt32Value(long[] unsignedInt32Array) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeArrayUnsignedInt32, (byte) 0);
		this.unsignedInt32Array = unsignedInt32Array;
	}

	@Override
	public final long[] getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32() {
		return unsignedInt32Array;
	}
}
