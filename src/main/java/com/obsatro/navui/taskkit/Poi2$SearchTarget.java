package com.obsatro.navui.taskkit;

/**
 * Represents a Point of Interest search target.
 */
public enum Poi2$SearchTarget {
    /**
     * Search for Points of Interest in the whole map.
     */
    WHOLE_MAP,

    /**
     * Search for Points of Interest in the currently visible map area.
     */
    MAP_AREA,

    /**
     * Search for Points of Interest in the vicinity of the user position.
     */
    NEAR_ME,

    /**
     * Search for Points of Interest in the city specified by the search
     * data.
     */
    IN_CITY,

    /**
     * Search for Points of Interest along the route.
     */
    ALONG_ROUTE,

    /**
     * Search for Points of Interest in the vicinity of the route
     * destination.
     */
    NEAR_DESTINATION,

    /**
     * Search for Points of Interest in the vicinity of a particular point
     * indicated by the user on map.
     */
    NEAR_POINT_ON_MAP,

    /**
     * Search for Points of Interest near the departure point of the route.
     */
    NEAR_DEPARTURE_POINT,

    /**
     * Search for Points of Interest based on the position coordinates from
     * the search data.
     * 
     * @see Poi2#setSearchData(String, Poi2$SearchTarget)
     */
    USING_COORDINATES,
}
