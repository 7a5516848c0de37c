/*
 * Holds one int as an attribute tagged with the Int32 type, code 4; calling any other typed getter
 * on it throws.
 */
package com.obsatro.reflection2.iRouteInfo;

final class Int32Attribute extends iRouteInfo$TiRouteInfoAttribute {
	protected Int32Attribute(int value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeInt32, (byte) 0);
		m_EiRouteInfoAttributeTypeInt32 = value_;
	}

	@Override
	public final int getEiRouteInfoAttributeTypeInt32() {
		return m_EiRouteInfoAttributeTypeInt32;
	}

	private final int m_EiRouteInfoAttributeTypeInt32;
}
