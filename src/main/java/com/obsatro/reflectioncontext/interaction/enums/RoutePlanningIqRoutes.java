package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

public enum RoutePlanningIqRoutes {
	/**
	 * Encoded as 0 or 1; unknown bytes resolve to the default from RoutePlanningDefaults.
	 */
	NOT_USED((byte) 0),
	USED((byte) 1);
	
	private final byte value;
	
	RoutePlanningIqRoutes(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding RoutePlanningIqRoutes for a value.
	 *
	 * @param value the value of an RoutePlanningIqRoutes value
	 * @return <b>default</b> on unknown RoutePlanningIqRoutes value
	 */
	public static RoutePlanningIqRoutes fromValue(final byte value) {
		for (final RoutePlanningIqRoutes iqRoutes : values()) {
			if (iqRoutes.value == value) {
				return iqRoutes;
			}
		}
		
		// Returns the default rather than null on bad input, so an out-of-range byte is silently
		// accepted.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningIqRoutes.
	 *
	 * @return the default RoutePlanningIqRoutes
	 */
	public static RoutePlanningIqRoutes getDefault() {
		return RoutePlanningDefaults.defaultIqRoutes;
	}
	
	/**
	 * Get the encoding of this RoutePlanningIqRoutes.
	 *
	 * @return the encoding of this RoutePlanningIqRoutes
	 */
	public final byte getValue() {
		return value;
	}
	
	/**
	 * Get a description of the RoutePlanningIqRoutes value.
	 *
	 * @return the name and encoding of this RoutePlanningIqRoutes, e.g. "USED (1)" or "NOT_USED (0)"
	 */
	@Override
	public final String toString() {
		// Values are unique, so fromValue returns this same constant and the text shows its own
		// name.
		return fromValue(value).name() + " (" + value + ")";
	}
}
