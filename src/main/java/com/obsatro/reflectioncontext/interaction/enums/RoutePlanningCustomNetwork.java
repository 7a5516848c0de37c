package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

public enum RoutePlanningCustomNetwork {
	/**
	 * NONE is encoded as 0, but an unknown byte resolves to the configured default, which need not
	 * be NONE.
	 */
	NONE((byte) 0),
	STRICTLY_FOLLOW_PERSONAL_NETWORK((byte) 1);
	
	private final byte value;
	
	RoutePlanningCustomNetwork(byte value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding RoutePlanningCustomNetwork for a value.
	 *
	 * @param value the value of an RoutePlanningCustomNetwork value
	 * @return <b>default</b> on unknown RoutePlanningCustomNetwork value
	 */
	public static RoutePlanningCustomNetwork fromValue(final byte value) {
		for (final RoutePlanningCustomNetwork customNetwork : values()) {
			if (customNetwork.value == value) {
				return customNetwork;
			}
		}
		
		// Any byte other than 0 or 1 falls back to the RoutePlanningDefaults value instead of
		// null.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningCustomNetwork.
	 *
	 * @return the default RoutePlanningCustomNetwork
	 */
	public static RoutePlanningCustomNetwork getDefault() {
		return RoutePlanningDefaults.defaultCustomNetwork;
	}
	
	/**
	 * Get the encoding of this RoutePlanningCustomNetwork.
	 *
	 * @return the encoding of this RoutePlanningCustomNetwork
	 */
	public final byte getValue() {
		return value;
	}
	
	/**
	 * Get a description of the RoutePlanningCustomNetwork value.
	 *
	 * @return the name and encoding of this RoutePlanningCustomNetwork, e.g. "NONE (0)" or "STRICTLY_FOLLOW_PERSONAL_NETWORK (1)"
	 */
	@Override
	public final String toString() {
		// Round-trips through fromValue, which finds this same constant because the values are
		// unique.
		return fromValue(value).name() + " (" + value + ")";
	}
}
