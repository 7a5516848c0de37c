/*
 * Holds one boolean as a route-info attribute tagged with the Boolean attribute type, so its
 * getter returns the stored value instead of the base class's exception.
 */
package com.obsatro.reflection2.iRouteInfo;

final class BooleanAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected BooleanAttribute(boolean value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeBoolean, (byte) 0);
		m_EiRouteInfoAttributeTypeBoolean = value_;
	}

	@Override
	public final boolean getEiRouteInfoAttributeTypeBoolean() {
		return m_EiRouteInfoAttributeTypeBoolean;
	}

	private final boolean m_EiRouteInfoAttributeTypeBoolean;
}
