package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Route corridor shape passed to the search queries.
 * \detail routeHandle The route the corridor follows.
 * \detail startOffset Distance offset to route start.
 * \detail corridorWidth The width of the corridor around the route.
 * \detail corridorLength The length of the corridor.
 */
public final class iFreeTextSearch$TFTSRouteCorridor {

	/**
	 * All four values are stored unchecked. Negative offsets, widths or lengths are accepted, and
	 * routeHandle is not verified to refer to a route.
	 */
	public iFreeTextSearch$TFTSRouteCorridor(long routeHandle, int startOffset, int corridorWidth,
			int corridorLength) {
		this.routeHandle = routeHandle;
		this.startOffset = startOffset;
		this.corridorWidth = corridorWidth;
		this.corridorLength = corridorLength;
	}
	
    /*readonly*/ public final long routeHandle;
    /*readonly*/ public final int startOffset;
    /*readonly*/ public final int corridorWidth;
    /*readonly*/ public final int corridorLength;
}
