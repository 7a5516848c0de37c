package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

/**
 * A place a trip can go to or through.
 */
public interface Routeable extends Data {

    /**
     * @return the latitude in degrees.
     */
    double getLatitude();

    /**
     * @return the longitude in degrees.
     */
    double getLongitude();

    /**
     * @return the address of the place, or null if it is not known.
     */
    Address getAddress();
}
