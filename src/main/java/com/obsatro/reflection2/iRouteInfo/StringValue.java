/*
 * Holds one String as a route-info value tagged with the String value type, code 1, and its getter
 * returns it unchanged.
 */
package com.obsatro.reflection2.iRouteInfo;

final class StringValue extends iRouteInfo$TiRouteInfoValue {
	protected StringValue(String value_) {
		super(iRouteInfo$TiRouteInfoValueType.EiRouteInfoValueTypeString, (byte) 0);
		m_EiRouteInfoValueTypeString = value_;
	}

	@Override
	public final String getEiRouteInfoValueTypeString() {
		return m_EiRouteInfoValueTypeString;
	}

	private final String m_EiRouteInfoValueTypeString;
}
