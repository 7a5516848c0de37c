package com.obsatro.reflection2.iFreeTextSearch;

/**
 * A single WGS-84 coordinate.
 */
public final class iFreeTextSearch$TFTSWGS84Coordinate {

	/**
	 * 
	 * @param lat
	 * @param lon
	 */
	public iFreeTextSearch$TFTSWGS84Coordinate(int lat, int lon) {
		// Argument order is latitude then longitude. Both are ints, so swapped arguments compile.
		latitude = lat;
		longitude = lon;
	}
	
	public /* readonly */ final int latitude;
	public /* readonly */ final int longitude;
}
