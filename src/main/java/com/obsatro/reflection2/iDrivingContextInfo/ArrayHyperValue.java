/*
 * Holds a long array as an array-hyper attribute value. The array is stored and returned by
 * reference, so the caller and every reader share it.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class ArrayHyperValue extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final long[] hyperArray;

	protected ArrayHyperValue(long[] hyperArray) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeArrayHyper, (byte) 0);
		this.hyperArray = hyperArray;
	}
	
	@Override
	public final long[] getEiDrivingContextInfoAttributeTypeArrayHyper() {
		return hyperArray;
	}
}
