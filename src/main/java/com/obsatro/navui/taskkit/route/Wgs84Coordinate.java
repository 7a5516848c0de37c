package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.util.BoundingBox;

import java.io.Serializable;

/**
 * Holds a WGS84 coordinate.
 */
public interface Wgs84Coordinate extends LocationBase, Serializable {
    /**
     * The latitude of the location.
     *
     * @return The latitude of the location.
     */
    int getLatitude();

    /**
     * The longitude of the location.
     *
     * @return The longitude of the location.
     */
    int getLongitude();

    /**
     * Returns whether or not this location lies inside the given bounding box.
     *
     * @param boundingBox The bounding box to check against.
     *
     * @return true if the coordinate lies inside the bounding box, false otherwise.
     */
    boolean within(BoundingBox boundingBox);

    /**
     * Returns the great-circle distance to another coordinate in meters, on a sphere of the
     * earth's mean radius. Coordinates are in millionths of a degree.
     *
     * @param other the coordinate to measure to.
     * @return the distance in meters.
     */
    default double distanceTo(final Wgs84Coordinate other) {
        final double lat1 = Math.toRadians(getLatitude() / 1000000.0);
        final double lat2 = Math.toRadians(other.getLatitude() / 1000000.0);
        final double dLat = lat2 - lat1;
        final double dLon = Math.toRadians((other.getLongitude() - getLongitude()) / 1000000.0);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371009.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
