package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

public enum RoutePlanningAlternative {
	ORIGINAL((byte) 0),
	ALTERNATIVE((byte) 1),
	ROADBLOCK((byte) 2),
	AVOID_ROUTE_PART((byte) 3);
	
	private final byte code;
	
	RoutePlanningAlternative(byte routePlanningAlternativeEncoding) {
		code = routePlanningAlternativeEncoding;
	}
	
	/**
	 * Get the corresponding RoutePlanningAlternative for an encoding.
	 *
	 * @param routePlanningAlternativeEncoding the encoding of a route planning alternative type
	 * @return <b>default</b> on unknown route planning alternative encoding
	 */
	public static RoutePlanningAlternative fromCode(final byte routePlanningAlternativeEncoding) {
		for (final RoutePlanningAlternative routePlanningAlternative : values()) {
			if (routePlanningAlternative.code == routePlanningAlternativeEncoding) {
				return routePlanningAlternative;
			}
		}
		
		// Unknown codes fall back to the shared default from RoutePlanningDefaults instead of
		// returning null.
		return getDefault();
	}
	
	/**
	 * Get the default RoutePlanningAlternative.
	 *
	 * @return the default RoutePlanningAlternative
	 */
	public static RoutePlanningAlternative getDefault() {
		return RoutePlanningDefaults.defaultAlternative;
	}
	
	/**
	 * Get the encoding of this route planning alternative type.
	 *
	 * @return the route planning alternative type encoding
	 */
	public final byte getCode() {
		return code;
	}
	
	/**
	 * Get a description of the planning alternative type encoding.
	 *
	 * @return the name and encoding of this route planning alternative type, e.g. "ALTERNATIVE (1)"
	 */
	@Override
	public final String toString() {
		// Each constant's own code matches itself in fromCode, so this prints its own name, e.g.
		// ROADBLOCK gives "ROADBLOCK (2)". If two constants ever shared a code, the later one
		// would print the earlier one's name.
		return fromCode(code).name() + " (" + code + ")";
	}
}
