package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Three parallel encodings per type. The secondary code is 0 from RAILWAY onward, the same as
 * UNSPECIFIED, so a lookup by secondaryCode 0 would always find UNSPECIFIED, which is declared
 * first.
 */
public enum SafetyCameraType {
	UNSPECIFIED((byte) 0, (byte) 0, (byte) 0),
	MOBILE((byte) 1, (byte) 1, (byte) 1),
	SPEED_ENFORCEMENT((byte) 2, (byte) 2, (byte) 2),
	TRAFFIC_LIGHT((byte) 3, (byte) 3, (byte) 3),
	AVERAGE_SPEED((byte) 4, (byte) 4, (byte) 4),
	RESTRICTED_AREA((byte) 5, (byte) 5, (byte) 5),
	BLACKSPOT((byte) 6, (byte) 6, (byte) 6),
	RAILWAY((byte) 7, (byte) 0, (byte) 7),
	DANGEROUS_AREA((byte) 8, (byte) 0, (byte) 8),
	FIXED_DANGER_ZONE((byte) 9, (byte) 0, (byte) 9),
	MOBILE_RISK_ZONE((byte) 10, (byte) 0, (byte) 10),
	FIXED_CERTIFIED_ZONE((byte) 11, (byte) 0, (byte) 11);
	
	public final byte primaryCode;
	public final byte secondaryCode;
	public final byte tertiaryCode;
	
	SafetyCameraType(byte primaryCode, byte secondaryCode, byte tertiaryCode) {
		this.primaryCode = primaryCode;
		this.secondaryCode = secondaryCode;
		this.tertiaryCode = tertiaryCode;
	}
	
	/**
	 * Get the corresponding SafetyCameraType for a primaryCode.
	 *
	 * @param primaryCode the primary code of safety camera type encoding
	 * @return <b>UNSPECIFIED</b> on unknown primary safety camera type encoding
	 */
	public static SafetyCameraType fromPrimaryCode(final byte primaryCode) {
		for (final SafetyCameraType safetyCameraType : values()) {
			if (safetyCameraType.primaryCode == primaryCode) {
				return safetyCameraType;
			}
		}
		// Unknown codes map to UNSPECIFIED, never to null.
		return UNSPECIFIED;
	}
	
	/**
	 * Get the corresponding SafetyCameraType for a tertiaryCode.
	 *
	 * @param tertiaryCode the tertiary code of safety camera type encoding
	 * @return <b>UNSPECIFIED</b> on unknown tertiary safety camera type encoding
	 */
	public static SafetyCameraType fromTertiaryCode(final byte tertiaryCode) {
		for (final SafetyCameraType safetyCameraType : values()) {
			if (safetyCameraType.tertiaryCode == tertiaryCode) {
				return safetyCameraType;
			}
		}
		// Primary and tertiary codes are currently equal for every type, so both lookups give the
		// same result for the same byte.
		return UNSPECIFIED;
	}
}
