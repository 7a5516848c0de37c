/*
 * Holds a long array as an attribute tagged with the ArrayHyper type; the array itself is stored
 * and returned, so later changes to it by any holder are visible.
 */
package com.obsatro.reflection2.iRouteInfo;

final class HyperArrayAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected HyperArrayAttribute(long[] value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayHyper, (byte) 0);
		m_EiRouteInfoAttributeTypeArrayHyper = value_;
	}

	@Override
	public final long[] getEiRouteInfoAttributeTypeArrayHyper() {
		return m_EiRouteInfoAttributeTypeArrayHyper;
	}

	private final long[] m_EiRouteInfoAttributeTypeArrayHyper;
}
