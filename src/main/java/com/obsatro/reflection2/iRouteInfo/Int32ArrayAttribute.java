/*
 * Holds an int array as an attribute tagged with the ArrayInt32 type; the same array reference
 * goes in and comes out, with no copy or length check.
 */
package com.obsatro.reflection2.iRouteInfo;

final class Int32ArrayAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected Int32ArrayAttribute(int[] value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayInt32, (byte) 0);
		m_EiRouteInfoAttributeTypeArrayInt32 = value_;
	}

	@Override
	public final int[] getEiRouteInfoAttributeTypeArrayInt32() {
		return m_EiRouteInfoAttributeTypeArrayInt32;
	}

	private final int[] m_EiRouteInfoAttributeTypeArrayInt32;
}
