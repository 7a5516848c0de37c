/*
 * Holds one long as a route-info value tagged with the UnsignedInt32 value type; the value is
 * stored as given, with no check that it fits in 32 bits.
 */
package com.obsatro.reflection2.iRouteInfo;

final class UnsignedInt32Value extends iRouteInfo$TiRouteInfoValue {
	protected UnsignedInt32Value(long value_) {
		super(iRouteInfo$TiRouteInfoValueType.EiRouteInfoValueTypeUnsignedInt32, (byte) 0);
		m_EiRouteInfoValueTypeUnsignedInt32 = value_;
	}

	@Override
	public final long getEiRouteInfoValueTypeUnsignedInt32() {
		return m_EiRouteInfoValueTypeUnsignedInt32;
	}

	private final long m_EiRouteInfoValueTypeUnsignedInt32;
}
