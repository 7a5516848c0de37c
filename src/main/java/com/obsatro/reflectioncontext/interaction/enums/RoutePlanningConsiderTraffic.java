package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Encodings start at 1. A 0 byte is not a member; fromValue turns it into the default, not into
 * NEVER.
 */
public enum RoutePlanningConsiderTraffic {
	ALWAYS((byte) 1),
	NEVER((byte) 2);
	
	private final byte value;
	
	RoutePlanningConsiderTraffic(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding RoutePlanningConsiderTraffic for a value.
	 *
	 * @param value the value of an RoutePlanningConsiderTraffic value
	 * @return <b>default</b> on unknown RoutePlanningConsiderTraffic value
	 */
	public static RoutePlanningConsiderTraffic fromValue(final byte value) {
		for (final RoutePlanningConsiderTraffic considerTraffic : values()) {
			if (considerTraffic.value == value) {
				return considerTraffic;
			}
		}
		
		// Unknown bytes return the shared default from RoutePlanningDefaults rather than null, so
		// callers need no null check for bad input.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningConsiderTraffic.
	 *
	 * @return the default RoutePlanningConsiderTraffic
	 */
	public static RoutePlanningConsiderTraffic getDefault() {
		return RoutePlanningDefaults.defaultConsiderTraffic;
	}
	
	/**
	 * Get the encoding of this RoutePlanningConsiderTraffic.
	 *
	 * @return the encoding of this RoutePlanningConsiderTraffic
	 */
	public final byte getValue() {
		return value;
	}
	
	/**
	 * Get a description of the RoutePlanningConsiderTraffic value.
	 *
	 * @return the name and encoding of this RoutePlanningConsiderTraffic, e.g. "ALWAYS (1)" or "NEVER (2)"
	 */
	@Override
	public final String toString() {
		return fromValue(value).name() + " (" + value + ")";
	}
}
