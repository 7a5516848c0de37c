/*
 * Holds road shield information, a type defined in another package, as an attribute value tagged
 * 13.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

final class RoadShieldInformationValue extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	/**
	 * The object is kept by reference and is neither validated nor copied. A null value passes
	 * through the constructor and is returned as null by the getter, not rejected with an
	 * exception.
	 */
	private final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo;

	protected RoadShieldInformationValue(iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeRoadShieldInformation, (byte) 0);
		this.roadShieldInfo = roadShieldInfo;
	}

	@Override
	public final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo getEiDrivingContextInfoAttributeTypeRoadShieldInformation() {
		return roadShieldInfo;
	}
}
