package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Encodes an on/off option as 0 or 1. The encoding is read through the public value field, as this
 * enum has no getter.
 */
public enum RoutePlanningAvoidRoadsOfPreviousLegs {
	DISABLED((byte) 0),
	ENABLED((byte) 1);
	
	public final byte value;
	
	RoutePlanningAvoidRoadsOfPreviousLegs(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding AvoidRoadsOfPreviousLegs for a value.
	 *
	 * @param value the value of an AvoidRoadsOfPreviousLegs value
	 * @return <b>default</b> on unknown AvoidRoadsOfPreviousLegs value
	 */
	public static RoutePlanningAvoidRoadsOfPreviousLegs fromValue(final byte value) {
		for (final RoutePlanningAvoidRoadsOfPreviousLegs avoidRoadsOfPreviousLegs : values()) {
			if (avoidRoadsOfPreviousLegs.value == value) {
				return avoidRoadsOfPreviousLegs;
			}
		}
		
		// Any byte other than 0 or 1 maps to the default, so an unknown input cannot be told apart
		// from an explicit default.
		return getDefault();
	}
	
	/**
	 * Get the default AvoidRoadsOfPreviousLegs.
	 *
	 * @return the default AvoidRoadsOfPreviousLegs
	 */
	public static RoutePlanningAvoidRoadsOfPreviousLegs getDefault() {
		return RoutePlanningDefaults.defaultAvoidRoadsOfPreviousLegs;
	}
	
	/**
	 * Get a description of the AvoidRoadsOfPreviousLegs value.
	 *
	 * @return the name and encoding of this AvoidRoadsOfPreviousLegs, e.g. "DISABLED (0)" or "ENABLED (1)"
	 */
	@Override
	public final String toString() {
		// fromValue returns this constant itself, so the text always uses this constant's own
		// name.
		return fromValue(value).name() + " (" + value + ")";
	}
}
