/*
 * Holds a single boolean as a boolean attribute value. Only this getter is overridden, so every
 * other typed getter inherited from the base class throws.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class BooleanValue extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final boolean booleanValue;

	protected BooleanValue(boolean booleanValue) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeBoolean, (byte) 0);
		this.booleanValue = booleanValue;
	}

	@Override
	public final boolean getEiDrivingContextInfoAttributeTypeBoolean() {
		return booleanValue;
	}
}
