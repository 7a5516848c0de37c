/*
 * Holds a String array as a route-info value tagged with the ArrayString value type, storing and
 * returning the same array reference.
 */
package com.obsatro.reflection2.iRouteInfo;

final class StringArrayValue extends iRouteInfo$TiRouteInfoValue {
	protected StringArrayValue(String[] value_) {
		super(iRouteInfo$TiRouteInfoValueType.EiRouteInfoValueTypeArrayString, (byte) 0);
		m_EiRouteInfoValueTypeArrayString = value_;
	}

	@Override
	public final String[] getEiRouteInfoValueTypeArrayString() {
		return m_EiRouteInfoValueTypeArrayString;
	}

	private final String[] m_EiRouteInfoValueTypeArrayString;
}
