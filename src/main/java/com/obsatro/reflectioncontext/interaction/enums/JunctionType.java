package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The kind of junction of a route instruction; the code is the value of the route info attribute.
 */
public enum JunctionType {
	REGULAR((byte) 0),
	ROUNDABOUT((byte) 1),
	BIFURCATION((byte) 2);

	public final byte code;

	JunctionType(byte code) {
		this.code = code;
	}

	/**
	 * @return {@code null} on an unknown code
	 */
	public static JunctionType fromCode(final byte code) {
		for (final JunctionType item : values()) {
			if (item.code == code) {
				return item;
			}
		}
		return null;
	}
}
