/*
 * Holds a string attribute value tagged 2. A null string is stored as given, and the getter then
 * returns null instead of throwing.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class StringValue extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final String stringValue;

	protected StringValue(String stringValue) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeString, (byte) 0);
		this.stringValue = stringValue;
	}

	@Override
	public final String getEiDrivingContextInfoAttributeTypeString() {
		return stringValue;
	}
}
