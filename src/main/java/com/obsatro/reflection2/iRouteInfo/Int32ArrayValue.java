/*
 * Holds an int array as a route-info value tagged with the ArrayInt32 value type, returning the
 * same array reference it was given.
 */
package com.obsatro.reflection2.iRouteInfo;

final class Int32ArrayValue extends iRouteInfo$TiRouteInfoValue {
	protected Int32ArrayValue(int[] value_) {
		super(iRouteInfo$TiRouteInfoValueType.EiRouteInfoValueTypeArrayInt32, (byte) 0);
		m_EiRouteInfoValueTypeArrayInt32 = value_;
	}

	@Override
	public final int[] getEiRouteInfoValueTypeArrayInt32() {
		return m_EiRouteInfoValueTypeArrayInt32;
	}

	private final int[] m_EiRouteInfoValueTypeArrayInt32;
}
