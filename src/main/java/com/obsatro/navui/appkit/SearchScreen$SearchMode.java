/*
 * Enum of sixteen constants with no fields or methods. Six constants each have a paired constant
 * with the _FIXED suffix.
 */
package com.obsatro.navui.appkit;

public enum SearchScreen$SearchMode {
    NEAR_ME,
    NEAR_ME_FIXED,
    MAP_AREA,
    WHOLE_MAP,
    IN_CITY,
    ALONG_ROUTE,
    ALONG_ROUTE_FIXED,
    NEAR_DESTINATION,
    NEAR_DESTINATION_FIXED,
    NEAR_POINT_ON_MAP,
    NEAR_POINT_ON_MAP_FIXED,
    NEAR_DEPARTURE_POINT,
    NEAR_DEPARTURE_POINT_FIXED,
    USING_COORDINATES,
    USING_COORDINATES_FIXED,
    IN_PRESPECIFIED_AREA;
}
