package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedWGS84Coordinate {

    /**
     * The latitude of a WGS84 coordinate in micro degrees.
     */
     public final int latitudeMicroDegrees;
    /**
     * The longitude of a WGS84 coordinate in micro degrees.
     */
    public final int longitudeMicroDegrees;

    /**
     * In micro degrees, 52.370216 degrees is stored as 52370216. The full range of ±180000000 fits
     * in an int.
     */
    public iTrafficFeed$TiTrafficFeedWGS84Coordinate(int latitudeMicroDegrees, int longitudeMicroDegrees) {
        super();
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }
}
