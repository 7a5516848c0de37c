package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedInterestAreaRectangle {
    /**
     * The bottom-left coordinate of the rectangle specified using the
     * geodetic datum WGS84.
     */
    public final iTrafficFeed$TiTrafficFeedWGS84Coordinate bottomLeft;

    /**
     * The top-right coordinate of the rectangle specified using the
     * geodetic datum WGS84.
     */
    public final iTrafficFeed$TiTrafficFeedWGS84Coordinate topRight;

    /**
     * Callers must pass bottomLeft south-west of topRight. The constructor stores both corners as
     * given.
     */
    public iTrafficFeed$TiTrafficFeedInterestAreaRectangle(iTrafficFeed$TiTrafficFeedWGS84Coordinate bottomLeft, iTrafficFeed$TiTrafficFeedWGS84Coordinate topRight) {
        super();
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
    }
}
