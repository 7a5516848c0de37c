/*
 * Holds an int array as an array-int32 attribute value. The array is kept by reference without
 * copying, so later changes made by the caller show through the getter.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class ArrayInt32Value extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final int[] int32Array;

	protected ArrayInt32Value(int[] int32Array) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeArrayInt32, (byte) 0);
		this.int32Array = int32Array;
	}

	@Override
	public final int[] getEiDrivingContextInfoAttributeTypeArrayInt32() {
		return int32Array;
	}
}
