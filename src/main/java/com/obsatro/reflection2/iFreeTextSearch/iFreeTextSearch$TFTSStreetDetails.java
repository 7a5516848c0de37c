package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Detailed data describing results for street queries.
\detail houseNumber: The recognized house number.
\detail houseNumberFromInput: The house number as taken from the input.
\detail streetName: The street name to use for this particular address.
 */
public final class iFreeTextSearch$TFTSStreetDetails {

	/**
	 * 
	 * @param streetName
	 * @param houseNumber
	 * @param houseNumberFromInput
	 */
	public iFreeTextSearch$TFTSStreetDetails(String streetName, 
			String houseNumber, String houseNumberFromInput 
	) {
		// The constructor takes streetName first but assigns it last. Argument order is
		// streetName, houseNumber, houseNumberFromInput; all three are Strings, so swaps compile
		// silently.
		this.houseNumber = houseNumber;
		this.houseNumberFromInput = houseNumberFromInput;
		this.streetName = streetName;
	}

	/* readonly */ public final String houseNumber;
	/* readonly */ public final String houseNumberFromInput;
	/* readonly */ public final String streetName;
}
