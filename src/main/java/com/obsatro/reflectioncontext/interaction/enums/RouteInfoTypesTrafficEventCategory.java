package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The category of a traffic event on the route; the code is the attribute value of iRouteInfo.
 */
public enum RouteInfoTypesTrafficEventCategory {
	UNKNOWN((byte) 0),
	ACCIDENT((byte) 1),
	FOG((byte) 2),
	DANGEROUS_CONDITIONS((byte) 3),
	RAIN((byte) 4),
	ICE((byte) 5),
	JAM((byte) 6),
	LANE_CLOSED((byte) 7),
	ROAD_CLOSURE((byte) 8),
	ROAD_WORK((byte) 9),
	WIND((byte) 10),
	SLIP_ROAD_CLOSURE((byte) 11),
	INFO((byte) 12);

	public final byte code;

	RouteInfoTypesTrafficEventCategory(byte code) {
		this.code = code;
	}

	/**
	 * @return {@code null} on an unknown code
	 */
	public static RouteInfoTypesTrafficEventCategory fromCode(final byte code) {
		for (final RouteInfoTypesTrafficEventCategory item : values()) {
			if (item.code == code) {
				return item;
			}
		}
		return null;
	}
}
