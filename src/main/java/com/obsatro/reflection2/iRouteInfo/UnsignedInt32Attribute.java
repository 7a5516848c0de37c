/*
 * Holds one long as an attribute tagged with the UnsignedInt32 type, code 5; a long can hold every
 * unsigned 32-bit number, for example 4294967295, which an int cannot.
 */
package com.obsatro.reflection2.iRouteInfo;

final class UnsignedInt32Attribute extends iRouteInfo$TiRouteInfoAttribute {
	protected UnsignedInt32Attribute(long value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeUnsignedInt32, (byte) 0);
		m_EiRouteInfoAttributeTypeUnsignedInt32 = value_;
	}

	@Override
	public final long getEiRouteInfoAttributeTypeUnsignedInt32() {
		return m_EiRouteInfoAttributeTypeUnsignedInt32;
	}

	private final long m_EiRouteInfoAttributeTypeUnsignedInt32;
}
