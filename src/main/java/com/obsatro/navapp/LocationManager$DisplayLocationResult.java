/*
 * The two results that a request to show a location can have.
 */
package com.obsatro.navapp;

public enum LocationManager$DisplayLocationResult {
    LOCATION_OK,
    LOCATION_NOT_FOUND
}
