package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The type of a road on the route; the value is the road type attribute of iRouteInfo.
 */
public enum RouteInfoTypesRoad {
	REGULAR((byte) 0),
	FREEWAY((byte) 1),
	FERRY((byte) 2);

	public final byte value;

	RouteInfoTypesRoad(byte value) {
		this.value = value;
	}

	/**
	 * @return {@code null} on an unknown value
	 */
	public static RouteInfoTypesRoad fromValue(final byte value) {
		for (final RouteInfoTypesRoad item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
