package com.obsatro.navui.sigtaskkit.internals;

/**
 * Enumeration which defines the type identification of the available location info location lists.
 */
public enum LocationInfoInternals$TableId {
    /**
     * The listener methods take int table ids, which are a separate type from this enum.
     */
    HOME,
    RECENT_DESTINATION,
    FAVORITE,
    POIS,
    LOCATION,
    MARKED_LOCATION,
    UNKNOWN;
}
