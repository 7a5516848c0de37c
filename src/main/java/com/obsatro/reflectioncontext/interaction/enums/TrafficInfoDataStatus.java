package com.obsatro.reflectioncontext.interaction.enums;

public enum TrafficInfoDataStatus {
	AVAILABLE(1),
	UNAVAILABLE(0);
	
	public final int value;
	
	TrafficInfoDataStatus(int value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding TrafficInfoDataStatus for an encoding.
	 *
	 * @param encoding the encoding of a traffic info data status
	 * @return {@code null} on unknown encoding
	 */
	public static TrafficInfoDataStatus fromValue(int encoding) {
		for (final TrafficInfoDataStatus dataStatus : values()) {
			if (dataStatus.value == encoding) {
				return dataStatus;
			}
		}
		
		// Any value other than 0 or 1 returns null, not UNAVAILABLE, so callers must handle null.
		return null;
	}
}
