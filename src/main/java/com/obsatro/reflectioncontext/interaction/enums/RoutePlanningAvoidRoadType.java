package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Enum for indicating all 6 road types to avoid when planning a route.<br>
 * To get the bitmask for a road-type use {@link #bitMask}.
 */
public enum RoutePlanningAvoidRoadType {
	/**
	 * Create a selection interface entry indicating to avoid ferries.
	 */
	FERRY((byte) (1 << 3)),
	
	/**
	 * Create a selection interface entry indicating to avoid high occupancy vehicle lanes (including regular lanes with tunnels).
	 */
	HIGH_OCCUPANCY_VEHICLE_LANES((byte) (1 << 4)),
	
	/**
	 * Create a selection interface entry indicating to avoid highways.
	 */
	HIGHWAY((byte) (1 << 0)),
	
	/**
	 * Create a selection interface entry indicating to avoid roads not accessible for commercial traffic.
	 */
	NO_COMMERCIAL_VEHICLES_ROADS((byte) (1 << 5)),
	
	/**
	 * Create a selection interface entry indicating to avoid toll-roads.
	 */
	TOLL_ROADS((byte) (1 << 1)),
	
	/**
	 * Create a selection interface entry indicating to avoid unpaved roads.
	 */
	UNPAVED_ROADS((byte) (1 << 2));
	
	/**
	 * Each constant sets a distinct single bit, so masks can be OR-ed into one byte: avoiding
	 * HIGHWAY and FERRY gives 1 | 8 = 9. The highest bit used is 1 << 5 = 32, so no mask is
	 * negative.
	 */
	public final byte bitMask;
	
	RoutePlanningAvoidRoadType(final byte bitMask) {
		this.bitMask = bitMask;
	}
}
