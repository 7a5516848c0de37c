/*
 * Holds a long array as an attribute tagged with the ArrayUnsignedInt32 type; long elements can
 * hold the whole unsigned 32-bit range, 0 to 4294967295, and no range check is made here.
 */
package com.obsatro.reflection2.iRouteInfo;

final class UnsignedInt32ArrayAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected UnsignedInt32ArrayAttribute(long[] value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayUnsignedInt32, (byte) 0);
		m_EiRouteInfoAttributeTypeArrayUnsignedInt32 = value_;
	}

	@Override
	public final long[] getEiRouteInfoAttributeTypeArrayUnsignedInt32() {
		return m_EiRouteInfoAttributeTypeArrayUnsignedInt32;
	}

	private final long[] m_EiRouteInfoAttributeTypeArrayUnsignedInt32;
}
