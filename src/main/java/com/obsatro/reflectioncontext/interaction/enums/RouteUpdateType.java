package com.obsatro.reflectioncontext.interaction.enums;

/**
 * PROPOSAL is 1 and FORCED is 2; 0 is not a valid value.
 */
public enum RouteUpdateType {
	PROPOSAL((short) 1),
	FORCED((short) 2);
	
	public final short value;
	
	RouteUpdateType(short value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding routeUpdateType for a value.
	 *
	 * @param value the value of a route update type
	 * @return {@code null} on unknown route update type value
	 */
	public static RouteUpdateType fromValue(final short value) {
		for (final RouteUpdateType routeUpdateType : values()) {
			if (routeUpdateType.value == value) {
				return routeUpdateType;
			}
		}
		
		// Unknown values return null rather than a default, so callers must check.
		return null;
	}
}
