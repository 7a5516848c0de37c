package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Public Reflection structure, representing the list of Point of Interests (POI).
\detail pois: The list of POIs found.
\detail moreAvailable: A flag (true) if more items are available.
 */
public final class iFreeTextSearch$TFTSMatchPois {

	/**
	 * 
	 * @param pois
	 * @param moreAvailable
	 */
	public iFreeTextSearch$TFTSMatchPois(iFreeTextSearch$TFTSMatchPoiRecord[] pois,
			boolean moreAvailable) {
		// The array is kept as passed. Its length is not checked against KFTSMatchListMaxLength
		// here.
		this.pois = pois;
		this.moreAvailable = moreAvailable;
	}
	
	public /* readonly */ final iFreeTextSearch$TFTSMatchPoiRecord[] pois;
	public /* readonly */ final boolean moreAvailable;
	
}
