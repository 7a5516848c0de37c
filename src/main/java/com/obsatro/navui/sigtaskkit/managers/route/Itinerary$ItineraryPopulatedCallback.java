package com.obsatro.navui.sigtaskkit.managers.route;

/**
 * Callback to indicate that an Itinerary has completed population.
 */
public interface Itinerary$ItineraryPopulatedCallback {
    /**
     * Notification that the Itinerary has been successfully populated,
     * with all known information about source destination, vias and
     * criteria.
     * @param itinerary The itinerary that has been populated
     */
    void onItineraryPopulated(final Itinerary itinerary);

    /**
     * Notification that the Itinerary failed to populate.
     * @param itinerary The itinerary that has been populated
     * @param errorCode The reason for failure
     */
    void onItineraryPopulatedFailure(final Itinerary itinerary, final int errorCode);
}
