package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Declared out of value order; matching is by value, so SELECT is 0 though it is listed last.
 */
public enum SearchLoggingActionType {
	ARRIVE((short) 5),
	DETAIL((short) 2),
	NAVIGATE((short) 3),
	PARKING((short) 1),
	PHONE((short) 4),
	SELECT((short) 0);
	
	public final short value;
	
	SearchLoggingActionType(short value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding searchLoggingActionType for a value.
	 *
	 * @param value the value of a search logging action type
	 * @return {@code null} on unknown search logging action type value
	 */
	public static SearchLoggingActionType fromValue(final short value) {
		for (final SearchLoggingActionType actionType : values()) {
			if (actionType.value == value) {
				return actionType;
			}
		}
		
		// Unknown values return null; there is no default action type.
		return null;
	}
}
