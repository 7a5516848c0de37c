package com.obsatro.reflection2.iFreeTextSearch;

/**
 * \bref The political division address type details.
 * \detail boundingBox A bounding box of the area.
 * 
 */
public final class iFreeTextSearch$TFTSPoliticalDivisionDetails {

	/**
	 * 
	 * @param boundingBox
	 */
	public iFreeTextSearch$TFTSPoliticalDivisionDetails(iFreeTextSearch$TFTSRectangle boundingBox) {
		// The rectangle is stored as given; a null bounding box is not rejected.
		this.boundingBox = boundingBox;
	}

	/* readonly */ public final iFreeTextSearch$TFTSRectangle boundingBox;

}
