/*
 * Holds one int as a route-info value tagged with the Int32 value type, code 2, and returns it
 * from its getter.
 */
package com.obsatro.reflection2.iRouteInfo;

final class Int32Value extends iRouteInfo$TiRouteInfoValue {
	protected Int32Value(int value_) {
		super(iRouteInfo$TiRouteInfoValueType.EiRouteInfoValueTypeInt32, (byte) 0);
		m_EiRouteInfoValueTypeInt32 = value_;
	}

	@Override
	public final int getEiRouteInfoValueTypeInt32() {
		return m_EiRouteInfoValueTypeInt32;
	}

	private final int m_EiRouteInfoValueTypeInt32;
}
