/*
 * Immutable pairing of a maximum distance in meters with a coordinate pair, carried by the
 * around-coordinate-pair search area; a null pair is stored as given.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoAreaTypeCoordinatePair {
    public final long maximumDistanceMeters;
    public final iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinatePair;

    public iLocationInfo$TiLocationInfoAreaTypeCoordinatePair(final long maximumDistanceMeters,
                                                final iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinatePair) {
        this.maximumDistanceMeters = maximumDistanceMeters;
        this.coordinatePair = coordinatePair;
    }
}
