package com.obsatro.navui.mobileappkit.util;

import com.obsatro.navui.taskkit.Location2;

/**
 * Defines the callback to be used for when the resolving the geotag is complete and its location has been resolved on-map.
 */
public interface GeotagResolver$GeotagResolvedListener {

    /**
     * Called after the geotag was determined and successfully resolved into a geographic location that is on the map.
     *
     * @param location Resolved location of the geotag.
     */
    void onGeotagOnMap(Location2 location);

    /**
     * Called after the geotag was determined, but could not be resolved into a location that is on the map.
     */
    void onGeotagNotOnMap();

    /**
     * Called after it was not possible to determine the geotag.
     */
    void onNoGeotag();

}
