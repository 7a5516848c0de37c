package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Values run 0 to 10 with no gaps but are declared alphabetically, so ordinal() is not the
 * encoding.
 */
public enum SearchLoggingSearchTarget {
	ALONG_ROUTE((short) 9),
	IN_CITY((short) 8),
	NEAR_ADDRESS((short) 3),
	NEAR_DESTINATION((short) 4),
	NEAR_FAVORITE((short) 2),
	NEAR_HOME((short) 5),
	NEAR_LAT_LON((short) 7),
	NEAR_POI((short) 6),
	NEAR_POINT_ON_MAP((short) 1),
	NEAR_YOU((short) 0),
	RECENT_DESTINATION((short) 10);
	
	public final short value;
	
	SearchLoggingSearchTarget(short value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding searchLoggingSearchTarget for a value.
	 *
	 * @param value the value of a search logging search target
	 * @return {@code null} on unknown search logging search target value
	 */
	public static SearchLoggingSearchTarget fromValue(final short value) {
		for (final SearchLoggingSearchTarget searchTarget : values()) {
			if (searchTarget.value == value) {
				return searchTarget;
			}
		}
		
		// An unknown value returns null, so callers must check it.
		return null;
	}
}
