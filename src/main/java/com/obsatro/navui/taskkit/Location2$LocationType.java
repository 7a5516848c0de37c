package com.obsatro.navui.taskkit;

/**
 * The possible types for a location.
 */
public enum Location2$LocationType {
    /**
     * A generic Point of Interest.
     */
    POI,
    /**
     * A generic Favorite.
     */
    FAVORITE,

    /**
     * A home favorite.
     */
    HOME,

    /**
     * An address.
     */
    ADDRESS,

    /**
     * A city center pseudo-address.
     */
    CITY_CENTER,

    /**
     * A work favorite.
     */
    WORK,

    /**
     * A recent destination.
     */
    RECENT_DESTINATION,
    
    /**
     * A marked location, used for EV charging and such
     */
    MARKED_LOCATION
}
