package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Values 0 to 2 with no gaps, from MAJOR to MINOR.
 */
public enum RoutePlanningThrillingRoadClassPreference {
	MAJOR((byte) 0),
	MEDIUM((byte) 1),
	MINOR((byte) 2);
	
	private final byte value;
	
	RoutePlanningThrillingRoadClassPreference(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding RoutePlanningThrillingRoadClassPreference for a value.
	 *
	 * @param value the value of a RoutePlanningThrillingRoadClassPreference
	 * @return <b>default</b> on unknown RoutePlanningThrillingRoadClassPreference value
	 */
	public static RoutePlanningThrillingRoadClassPreference fromValue(final byte value) {
		for (final RoutePlanningThrillingRoadClassPreference roadClassPreference : values()) {
			if (roadClassPreference.value == value) {
				return roadClassPreference;
			}
		}
		
		// Any byte outside 0 to 2 returns the RoutePlanningDefaults default rather than null, so
		// callers never see a failed lookup.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningThrillingRoadClassPreference.
	 *
	 * @return the default RoutePlanningThrillingRoadClassPreference
	 */
	public static RoutePlanningThrillingRoadClassPreference getDefault() {
		return RoutePlanningDefaults.defaultThrillingRoadClassPreference;
	}
	
	/**
	 * Get the encoding of this RoutePlanningThrillingRoadClassPreference.
	 *
	 * @return the encoding of this RoutePlanningThrillingRoadClassPreference
	 */
	public final byte getValue() {
		return value;
	}
	
	/**
	 * Get a description of the RoutePlanningThrillingRoadClassPreference value.
	 *
	 * @return the name and encoding of this RoutePlanningThrillingRoadClassPreference, e.g. "MAJOR (0)" or "MEDIUM (1)"
	 */
	@Override
	public final String toString() {
		// Values are unique, so fromValue returns this same constant and MINOR prints "MINOR (2)".
		return fromValue(value).name() + " (" + value + ")";
	}
}
