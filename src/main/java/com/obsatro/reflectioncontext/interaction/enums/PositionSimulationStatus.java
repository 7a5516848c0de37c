package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The state of the position simulation, as iPositionSimulation reports it; 0 is not a valid value.
 */
public enum PositionSimulationStatus {
	NO_SIMULATION((short) 1),
	RUNNING((short) 2),
	PAUSED((short) 3),
	FIXED_POSITION((short) 4);

	public final short value;

	PositionSimulationStatus(short value) {
		this.value = value;
	}

	/**
	 * @return {@code null} on an unknown value
	 */
	public static PositionSimulationStatus fromValue(final short value) {
		for (final PositionSimulationStatus item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
