package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Declared out of value order; ON_DEVICE is 0 even though FREE_TEXT_SEARCH comes first.
 */
public enum SearchLoggingSearchType {
	FREE_TEXT_SEARCH((short) 2),
	ON_DEVICE((short) 0),
	ONLINE((short) 1);
	
	public final short value;
	
	SearchLoggingSearchType(short value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding searchLoggingSearchType for a value.
	 *
	 * @param value the value of a search logging search type
	 * @return {@code null} on unknown search logging search type value
	 */
	public static SearchLoggingSearchType fromValue(final short value) {
		for (final SearchLoggingSearchType searchType : values()) {
			if (searchType.value == value) {
				return searchType;
			}
		}
		
		// Unknown values return null rather than a default.
		return null;
	}
}
