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
}
