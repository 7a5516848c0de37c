/*
 * Holds a single long as an attribute tagged with the Hyper type and returns it unchanged from the
 * one getter it overrides.
 */
package com.obsatro.reflection2.iRouteInfo;

final class HyperAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected HyperAttribute(long value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeHyper, (byte) 0);
		m_EiRouteInfoAttributeTypeHyper = value_;
	}

	@Override
	public final long getEiRouteInfoAttributeTypeHyper() {
		return m_EiRouteInfoAttributeTypeHyper;
	}

	private final long m_EiRouteInfoAttributeTypeHyper;
}
