/*
 * Couples an int key with a typed value; neither is checked, so the value may be null.
 */
package com.obsatro.reflection2.iRouteInfo;

public final class iRouteInfo$TiRouteInfoKeyValuePair {
	public iRouteInfo$TiRouteInfoKeyValuePair(int key_,
			iRouteInfo$TiRouteInfoValue value_) {
		key = key_;
		value = value_;
	}

	public final int key;
	public final iRouteInfo$TiRouteInfoValue value;
}
