package com.obsatro.navui.sigtaskkit;

/**
 * The states of the active itinerary that are reported to the active itinerary state listeners.
 */
enum SigRouteGuidanceTask$ActiveItineraryState
{
    /**
     * The itinerary was saved.
     */
    SAVED,
    /**
     * The itinerary was updated.
     */
    UPDATED,
    /**
     * The itinerary was removed.
     */
    REMOVED
}
