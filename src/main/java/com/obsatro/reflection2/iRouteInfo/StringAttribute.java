/*
 * Holds one String as an attribute tagged with the String type, code 2; a null string is stored
 * and returned as null.
 */
package com.obsatro.reflection2.iRouteInfo;

final class StringAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected StringAttribute(String value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeString, (byte) 0);
		m_EiRouteInfoAttributeTypeString = value_;
	}

	@Override
	public final String getEiRouteInfoAttributeTypeString() {
		return m_EiRouteInfoAttributeTypeString;
	}

	private final String m_EiRouteInfoAttributeTypeString;
}
