package com.obsatro.reflection2.iFreeTextSearch;

/**
    \brief Detailed data describing results at Map code query.
    \detail closestStreetName: The street name.
 */
public final class iFreeTextSearch$TFTSMapCodeDetails {
	
	/* readonly */ public final String closestStreetName;
	
	/**
	 * 
	 * @param closestStreetName
	 */
	public iFreeTextSearch$TFTSMapCodeDetails(String closestStreetName) {
		// Stored unchecked, so a null or empty street name passes through unchanged.
		this.closestStreetName = closestStreetName;
	}
}
