package com.obsatro.reflection2.iFreeTextSearch;

/**
    \brief Detailed data describing results at input coordinates query.
    \detail closestStreetName: The street name.
 */
public final class iFreeTextSearch$TFTSCoordinatesDetails {

	/* readonly */ public final String closestStreetName;

	/**
	 * 
	 * @param closestStreetName
	 */
	public iFreeTextSearch$TFTSCoordinatesDetails(String closestStreetName) {
		// Stored as given; a null or empty name is not rejected here.
		this.closestStreetName = closestStreetName;
	}
}
