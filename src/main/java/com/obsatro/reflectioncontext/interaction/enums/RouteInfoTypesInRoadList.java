package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Where a road stands in the list of remaining roads of the route.
 */
public enum RouteInfoTypesInRoadList {
	FIRST((byte) 0),
	MIDDLE((byte) 1),
	LAST((byte) 2);

	public final byte value;

	RouteInfoTypesInRoadList(byte value) {
		this.value = value;
	}

	/**
	 * @return {@code null} on an unknown value
	 */
	public static RouteInfoTypesInRoadList fromValue(final byte value) {
		for (final RouteInfoTypesInRoadList item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
