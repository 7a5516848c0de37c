/*
 * Holds one boolean as a route-info value tagged with the Boolean value type; only this getter is
 * overridden, so the other typed getters still throw.
 */
package com.obsatro.reflection2.iRouteInfo;

final class BooleanValue extends iRouteInfo$TiRouteInfoValue {
	protected BooleanValue(boolean value_) {
		super(iRouteInfo$TiRouteInfoValueType.EiRouteInfoValueTypeBoolean, (byte) 0);
		m_EiRouteInfoValueTypeBoolean = value_;
	}

	@Override
	public final boolean getEiRouteInfoValueTypeBoolean() {
		return m_EiRouteInfoValueTypeBoolean;
	}

	private final boolean m_EiRouteInfoValueTypeBoolean;
}
