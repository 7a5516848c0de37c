package com.obsatro.navui.rendererkit.visual;

/**
 * The default route marker types.
 */
public enum RouteMapMarker$Type {
    /** Used to adjust the departure flag on the map. */
    DEPARTURE,
    /** Used to adjust the way-point location flag on the map. */
    WAYPOINT,
    /** Used to adjust the destination flag on the map. */
    DESTINATION
}
