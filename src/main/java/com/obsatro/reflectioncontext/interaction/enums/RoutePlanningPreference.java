package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Values 0 to 3 with no gaps; any other byte resolves to the default preference.
 */
public enum RoutePlanningPreference {
	FASTEST((byte) 0),
	SHORTEST((byte) 1),
	MOST_ECONOMIC((byte) 2),
	THRILLING((byte) 3);
	
	private final byte value;
	
	RoutePlanningPreference(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding RoutePlanningPreference for a value.
	 *
	 * @param value the value of an RoutePlanningPreference value
	 * @return <b>default</b> on unknown RoutePlanningPreference value
	 */
	public static RoutePlanningPreference fromValue(final byte value) {
		for (final RoutePlanningPreference preference : values()) {
			if (preference.value == value) {
				return preference;
			}
		}
		
		// An unknown value returns the RoutePlanningDefaults preference, not null and not FASTEST
		// by itself.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningPreference.
	 *
	 * @return the default RoutePlanningPreference
	 */
	public static RoutePlanningPreference getDefault() {
		return RoutePlanningDefaults.defaultPreference;
	}
	
	/**
	 * Get the encoding of this RoutePlanningPreference.
	 *
	 * @return the encoding of this RoutePlanningPreference
	 */
	public final byte getValue() {
		return value;
	}
	
	/**
	 * Get a description of the RoutePlanningPreference value.
	 *
	 * @return the name and encoding of this RoutePlanningPreference, e.g. "FASTEST (0)" or "THRILLING (3)"
	 */
	@Override
	public final String toString() {
		// fromValue finds this same constant, so e.g. MOST_ECONOMIC prints "MOST_ECONOMIC (2)".
		return fromValue(value).name() + " (" + value + ")";
	}
}
