/*
 * Holds an array of key-value pairs as an attribute tagged with the KeyValuePairs type, so an
 * attribute can nest typed values; the array reference is stored and returned unchanged.
 */
package com.obsatro.reflection2.iRouteInfo;

final class KeyValuePairsAttribute extends iRouteInfo$TiRouteInfoAttribute {
	protected KeyValuePairsAttribute(iRouteInfo$TiRouteInfoKeyValuePair[] value_) {
		super(iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeKeyValuePairs, (byte) 0);
		m_EiRouteInfoAttributeTypeKeyValuePairs = value_;
	}

	@Override
	public final iRouteInfo$TiRouteInfoKeyValuePair[] getEiRouteInfoAttributeTypeKeyValuePairs() {
		return m_EiRouteInfoAttributeTypeKeyValuePairs;
	}

	private final iRouteInfo$TiRouteInfoKeyValuePair[] m_EiRouteInfoAttributeTypeKeyValuePairs;
}
