/*
 * Holds a long handle as an attribute tagged with the LocationHandle type; it has the same long
 * storage as HyperAttribute but a different type code, 3 versus 6.
 */
package com.obsatro.reflection2.iRouteInfo;

final class LocationHandleAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected LocationHandleAttribute(long value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeLocationHandle, (byte) 0);
		m_EiRouteInfoAttributeTypeLocationHandle = value_;
	}

	@Override
	public final long getEiRouteInfoAttributeTypeLocationHandle() {
		return m_EiRouteInfoAttributeTypeLocationHandle;
	}

	private final long m_EiRouteInfoAttributeTypeLocationHandle;
}
