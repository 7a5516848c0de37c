/*
 * Holds a String array as an attribute tagged with the ArrayString type; neither the array nor its
 * elements are copied or checked, so null entries pass through.
 */
package com.obsatro.reflection2.iRouteInfo;

final class StringArrayAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected StringArrayAttribute(String[] value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayString, (byte) 0);
		m_EiRouteInfoAttributeTypeArrayString = value_;
	}

	@Override
	public final String[] getEiRouteInfoAttributeTypeArrayString() {
		return m_EiRouteInfoAttributeTypeArrayString;
	}

	private final String[] m_EiRouteInfoAttributeTypeArrayString;
}
