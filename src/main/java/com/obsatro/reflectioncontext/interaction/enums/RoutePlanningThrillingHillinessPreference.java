package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Values 0 to 2; the public value field is the only accessor for the encoding here.
 */
public enum RoutePlanningThrillingHillinessPreference {
	IGNORE((byte) 0),
	PREFER((byte) 1),
	AVOID((byte) 2);
	
	public final byte value;
	
	RoutePlanningThrillingHillinessPreference(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding RoutePlanningThrillingHillinessPreference for a value.
	 *
	 * @param value the value of a RoutePlanningThrillingHillinessPreference
	 * @return <b>default</b> on unknown RoutePlanningThrillingHillinessPreference value
	 */
	public static RoutePlanningThrillingHillinessPreference fromValue(final byte value) {
		for (final RoutePlanningThrillingHillinessPreference hillinessPreference : values()) {
			if (hillinessPreference.value == value) {
				return hillinessPreference;
			}
		}
		
		// Any byte outside 0 to 2 returns the RoutePlanningDefaults default instead of null, so
		// bad input is not reported.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningThrillingHillinessPreference.
	 *
	 * @return the default RoutePlanningThrillingHillinessPreference
	 */
	public static RoutePlanningThrillingHillinessPreference getDefault() {
		return RoutePlanningDefaults.defaultThrillingHillinessPreference;
	}
	
	/**
	 * Get a description of the RoutePlanningThrillingHillinessPreference value.
	 *
	 * @return the name and encoding of this RoutePlanningThrillingHillinessPreference, e.g. "IGNORE (0)" or "PREFER (1)"
	 */
	@Override
	public final String toString() {
		// fromValue returns this same constant, so e.g. AVOID prints "AVOID (2)".
		return fromValue(value).name() + " (" + value + ")";
	}
}
