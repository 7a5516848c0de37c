/*
 * Interest-area variant tagged with type code 1 wrapping a rectangle of two WGS84 corners; the
 * base factory builds it, and this override returns the rectangle where the inherited getter
 * throws.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class RectangleInterestArea extends iTrafficFeed$TiTrafficFeedInterestArea {

    private final iTrafficFeed$TiTrafficFeedInterestAreaRectangle rectangle;

    protected RectangleInterestArea(final iTrafficFeed$TiTrafficFeedInterestAreaRectangle rectangle) {
        super(iTrafficFeed$EiTrafficFeedInterestAreaType.EiTrafficFeedInterestAreaRectangle, (byte) 0);
        this.rectangle = rectangle;
    }

    @Override public final iTrafficFeed$TiTrafficFeedInterestAreaRectangle getEiTrafficFeedInterestAreaRectangle(){
        return rectangle;
    }
}
