/*
 * Pairs two coordinate pairs into a box. The constructor takes the south-west corner first and the
 * north-east corner second, so swapped arguments are stored as given and yield a reversed box.
 */
package com.obsatro.reflection2.iRouteInfo;

public final class iRouteInfo$TiRouteInfoBoundingBox {
	public iRouteInfo$TiRouteInfoBoundingBox(
			iRouteInfo$TiRouteInfoWGS84CoordinatePair southWestCorner_,
			iRouteInfo$TiRouteInfoWGS84CoordinatePair northEastCorner_) {
		northEastCorner = northEastCorner_;
		southWestCorner = southWestCorner_;
	}

	public final iRouteInfo$TiRouteInfoWGS84CoordinatePair northEastCorner;
	public final iRouteInfo$TiRouteInfoWGS84CoordinatePair southWestCorner;
}
