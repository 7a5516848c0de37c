package com.obsatro.navapp;

/**
 * Finds routeables by coordinate or by name.
 */
public interface GeoCoder {

    /**
     * @param latitude in degrees.
     * @param longitude in degrees.
     */
    void getRouteableFromLocation(double latitude, double longitude, int maxResultCount, Routeable$ListListener listener);

    void getRouteableFromLocationName(String searchString, int maxResultCount, Routeable$ListListener listener);
}
