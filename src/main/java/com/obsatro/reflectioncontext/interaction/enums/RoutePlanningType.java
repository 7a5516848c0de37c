package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Declared out of value order; lookups go by value, never by ordinal.
 */
public enum RoutePlanningType {
	DEVIATION((short) 2),
	REQUESTED((short) 1);
	
	public final short value;
	
	RoutePlanningType(short value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding routePlanningType for a value.
	 *
	 * @param value the value of a route planning type
	 * @return {@code null} on unknown route planning type value
	 */
	public static RoutePlanningType fromValue(final short value) {
		for (final RoutePlanningType routePlanningType : values()) {
			if (routePlanningType.value == value) {
				return routePlanningType;
			}
		}
		
		// Unknown values return null, unlike the route planning option enums that fall back to a
		// default.
		return null;
	}
}
