package com.obsatro.navui.sigtaskkit.managers.route;

/**
 * Enumeration class that describes a location's state w.r.t. the itinerary.
 */
enum ItineraryImpl$ItineraryLocationState
{
    /**
     * POPULATING indicates that the location's value has not been attached yet.
     */
    POPULATING,
    /**
     * ACTIVE, indicates that the location contains a value, and hasn't been arrived at yet.
     */
    ACTIVE,
    /**
     * ARRIVED, indicates the location has been arrived at.
     */
    ARRIVED;
}
