/*
 * Holds a coordinate pair as an attribute value, stored by reference.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class CoordinatePairValue extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	/**
	 * The pair's fields are final, so the latitude and longitude cannot change after construction.
	 * A null pair is accepted by the constructor, and the getter then returns null.
	 */
	private final iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair coordinatePair;

	protected CoordinatePairValue(iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair coordinatePair) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeCoordinatePair, (byte) 0);
		this.coordinatePair = coordinatePair;
	}

	@Override
	public final iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair getEiDrivingContextInfoAttributeTypeCoordinatePair() {
		return coordinatePair;
	}
}
