/*
 * Interest-area variant tagged with type code 0 wrapping one WGS84 coordinate; the base factory
 * builds it, and its override hands back the coordinate while the rectangle getter still throws.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class SinglePointInterestArea extends iTrafficFeed$TiTrafficFeedInterestArea {

    private final iTrafficFeed$TiTrafficFeedWGS84Coordinate coordinate;

    protected SinglePointInterestArea(final iTrafficFeed$TiTrafficFeedWGS84Coordinate coordinate) {
        super(iTrafficFeed$EiTrafficFeedInterestAreaType.EiTrafficFeedInterestAreaSinglePoint, (byte) 0);
        this.coordinate = coordinate;
    }

    @Override public final iTrafficFeed$TiTrafficFeedWGS84Coordinate getEiTrafficFeedInterestAreaSinglePoint(){
        return coordinate;
    }
}
