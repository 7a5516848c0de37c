package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The type of a stored location; the value is the location type attribute of iLocationInfo.
 * Codes without a constant here give null.
 */
public enum LocationType {
	ADDRESS((byte) 0),
	POI((byte) 1),
	FAVORITE((byte) 2),
	HOME((byte) 3),
	CITY_CENTER((byte) 6),
	WORK((byte) 9);

	public final byte value;

	LocationType(byte value) {
		this.value = value;
	}

	/**
	 * @return {@code null} on an unknown value
	 */
	public static LocationType fromValue(final byte value) {
		for (final LocationType item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
