package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Location2;

import java.util.List;

/**
 * Listener used for returning locations found.
 */
public interface GeoCoderTask$LocationListener {
    /**
     * Return a list of Location corresponding to the requested coordinate.
     *
     * @param locations
     *            A list with possible locations matching the coordinate.
     */
    void onLocationsRetrieved(List<Location2> locations);
}
