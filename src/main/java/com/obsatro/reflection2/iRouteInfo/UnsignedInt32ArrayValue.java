/*
 * Holds a long array as a route-info value tagged with the ArrayUnsignedInt32 value type; the
 * array is kept and returned as passed, without range checks.
 */
package com.obsatro.reflection2.iRouteInfo;

final class UnsignedInt32ArrayValue extends iRouteInfo$TiRouteInfoValue {
	protected UnsignedInt32ArrayValue(long[] value_) {
		super(iRouteInfo$TiRouteInfoValueType.EiRouteInfoValueTypeArrayUnsignedInt32, (byte) 0);
		m_EiRouteInfoValueTypeArrayUnsignedInt32 = value_;
	}

	@Override
	public final long[] getEiRouteInfoValueTypeArrayUnsignedInt32() {
		return m_EiRouteInfoValueTypeArrayUnsignedInt32;
	}

	private final long[] m_EiRouteInfoValueTypeArrayUnsignedInt32;
}
