/*
 * Immutable pairing of a maximum distance in meters with a location value held as a plain long,
 * carried by the around-location search area.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoAreaTypeLocation {
    public final long maximumDistanceMeters;
    public final long location;

    public iLocationInfo$TiLocationInfoAreaTypeLocation(final long maximumDistanceMeters, final long location) {
        this.maximumDistanceMeters = maximumDistanceMeters;
        this.location = location;
    }
}
