package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

public enum RoutePlanningInDriveAlternatives {
	/**
	 * DISABLED is 0 and ENABLED is 1; any other byte is not rejected but resolved to the default.
	 */
	DISABLED((byte) 0),
	ENABLED((byte) 1);
	
	private final byte value;
	
	RoutePlanningInDriveAlternatives(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding RoutePlanningInDriveAlternatives for a value.
	 *
	 * @param value the value of an RoutePlanningInDriveAlternatives value
	 * @return <b>default</b> on unknown RoutePlanningInDriveAlternatives value
	 */
	public static RoutePlanningInDriveAlternatives fromValue(final byte value) {
		for (final RoutePlanningInDriveAlternatives inDriveAlternatives : values()) {
			if (inDriveAlternatives.value == value) {
				return inDriveAlternatives;
			}
		}
		
		// Falls back to RoutePlanningDefaults, so the result for an unknown value changes if that
		// default changes.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningInDriveAlternatives.
	 *
	 * @return the default RoutePlanningInDriveAlternatives
	 */
	public static RoutePlanningInDriveAlternatives getDefault() {
		return RoutePlanningDefaults.defaultInDriveAlternatives;
	}
	
	/**
	 * Get the encoding of this RoutePlanningInDriveAlternatives.
	 *
	 * @return the encoding of this RoutePlanningInDriveAlternatives
	 */
	public final byte getValue() {
		return value;
	}
	
	/**
	 * Get a description of the RoutePlanningInDriveAlternatives value.
	 *
	 * @return the name and encoding of this RoutePlanningInDriveAlternatives, e.g. "ENABLED (1)" or "DISABLED (0)"
	 */
	@Override
	public final String toString() {
		// Round-trips through fromValue, which finds this same constant, e.g. ENABLED prints
		// "ENABLED (1)".
		return fromValue(value).name() + " (" + value + ")";
	}
}
