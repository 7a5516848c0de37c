package com.obsatro.reflection2.iFreeTextSearch;

/**
 * A rectangle, used as a shape constraint for the search and as a bounding box.
\detail
    \p bottomLeft - bottom left coordinates.
    \p topRight - top right coordinates.
 */  
public final class iFreeTextSearch$TFTSRectangle {

	/**
	 * 
	 * @param bottomLeft
	 * @param topRight
	 */
	public iFreeTextSearch$TFTSRectangle(iFreeTextSearch$TFTSWGS84Coordinate bottomLeft, iFreeTextSearch$TFTSWGS84Coordinate topRight){
	
	// Corners are stored as given. Nothing checks that bottomLeft lies below and to the left of
	// topRight.
	this.bottomLeft = bottomLeft;
	this.topRight = topRight;
	
	}
	
	
	public /* readonly */ final iFreeTextSearch$TFTSWGS84Coordinate bottomLeft;
	public /* readonly */ final iFreeTextSearch$TFTSWGS84Coordinate topRight;

}
