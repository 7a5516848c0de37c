package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * This task is used for geocoding Wgs84Coordinate into Locations.
 */
public interface GeoCoderTask extends Task {

    /**
     * Retrieve Locations matching the information in a Wgs84Coordinate.
     *
     * @param coordinate Wgs84Coordinate to be used for lookup
     * @param maxSearchRadiusInMeters maximum search radius in meters
     * @param listener
     *            A listener which will be called with the return values.
     */
    void getLocations(Wgs84Coordinate coordinate, int maxSearchRadiusInMeters, GeoCoderTask$LocationListener listener);

}
