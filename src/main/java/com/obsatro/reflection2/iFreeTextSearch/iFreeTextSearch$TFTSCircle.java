package com.obsatro.reflection2.iFreeTextSearch;

/**
 * A circle shape used to pass the user's shape constraints to the search.
 */  
public final class iFreeTextSearch$TFTSCircle {

	/**
	 * @param center Circle's center point in WGS84 coordinates
	 * @param radius Circle's radius
	 */
	public iFreeTextSearch$TFTSCircle(iFreeTextSearch$TFTSWGS84Coordinate center, int radius){
		// Both values are stored as given with no checks: radius is not range-checked and a null
		// center is accepted.
		this.center = center;
		this.radius = radius;
	}
	
	public /* readonly */ final int radius;
	public /* readonly */ final iFreeTextSearch$TFTSWGS84Coordinate center;
}
