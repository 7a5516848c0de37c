/*
 * Wraps a bounding-box object as a route-info attribute tagged with the BoundingBox type; the
 * reference is kept as passed, so a null box comes back as null from the getter.
 */
package com.obsatro.reflection2.iRouteInfo;

final class BoundingBoxAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected BoundingBoxAttribute(iRouteInfo$TiRouteInfoBoundingBox value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeBoundingBox, (byte) 0);
		m_EiRouteInfoAttributeTypeBoundingBox = value_;
	}

	@Override
	public final iRouteInfo$TiRouteInfoBoundingBox getEiRouteInfoAttributeTypeBoundingBox() {
		return m_EiRouteInfoAttributeTypeBoundingBox;
	}

	private final iRouteInfo$TiRouteInfoBoundingBox m_EiRouteInfoAttributeTypeBoundingBox;
}
