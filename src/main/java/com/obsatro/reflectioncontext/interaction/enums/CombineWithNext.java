package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Whether a speech instruction is combined with the next one; the code is the value of the
 * route info attribute.
 */
public enum CombineWithNext {
	NOT_COMBINED((byte) 0),
	COMBINED_WITH_NEXT_MAIN_MESSAGE((byte) 1),
	COMBINED_WITH_NEXT_EARLY_WARNING((byte) 2);

	public final byte code;

	CombineWithNext(byte code) {
		this.code = code;
	}

	/**
	 * @return {@code null} on an unknown code
	 */
	public static CombineWithNext fromCode(final byte code) {
		for (final CombineWithNext item : values()) {
			if (item.code == code) {
				return item;
			}
		}
		return null;
	}
}
