package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The side of the road traffic drives on; the code is the value of the route info attribute.
 */
public enum DrivingSide {
	LEFT((byte) 0),
	RIGHT((byte) 1);

	public final byte code;

	DrivingSide(byte code) {
		this.code = code;
	}

	/**
	 * @return {@code null} on an unknown code
	 */
	public static DrivingSide fromCode(final byte code) {
		for (final DrivingSide item : values()) {
			if (item.code == code) {
				return item;
			}
		}
		return null;
	}
}
