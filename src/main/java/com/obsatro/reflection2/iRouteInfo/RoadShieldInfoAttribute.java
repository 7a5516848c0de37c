/*
 * Wraps a road-shield-info object from the sibling road-shield types package as an attribute
 * tagged with the RoadShieldInfo type, code 12. The object is held by reference, and only
 * getEiRouteInfoAttributeTypeRoadShieldInfo is overridden, so the other typed getters on it throw.
 */
package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

final class RoadShieldInfoAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected RoadShieldInfoAttribute(iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeRoadShieldInfo, (byte) 0);
		m_EiRouteInfoAttributeTypeRoadShieldInfo = value_;
	}

	@Override
	public final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo getEiRouteInfoAttributeTypeRoadShieldInfo() {
		return m_EiRouteInfoAttributeTypeRoadShieldInfo;
	}

	private final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo m_EiRouteInfoAttributeTypeRoadShieldInfo;
}
