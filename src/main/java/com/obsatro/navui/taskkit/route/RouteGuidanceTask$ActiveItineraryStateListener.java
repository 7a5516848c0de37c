package com.obsatro.navui.taskkit.route;

/**
 * Receives the changes of the stored state of the active itinerary.
 */
public interface RouteGuidanceTask$ActiveItineraryStateListener {
    void onItinerarySaved(Route route);

    void onItineraryUpdated(Route route);

    void onItineraryRemoved(Route route);
}
