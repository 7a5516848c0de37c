/*
 * Holds one immutable latitude and longitude pair, built from two values or an array.
 */
package com.obsatro.navui.mobileappkit.util;

/**
 * Simple struct-alike container for GPS coordinates.
 */
class GeotagResolver$Geotag {

    final double latitude;
    final double longitude;

    GeotagResolver$Geotag(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads index 0 as latitude, 1 as longitude.
     */
    GeotagResolver$Geotag(double[] latAndLong) {
        this.latitude = latAndLong[0];
        this.longitude = latAndLong[1];
    }

}
