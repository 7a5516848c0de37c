package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

/**
 * Wraps containing information about a via point
 */
public interface ItineraryPointArrivalListener$ItineraryLocationAndIndex {
    /**
     * Index of the visited location in the itinerary.
     *
     * @return The location object's itinerary position.
     */
    int getIndex();
    
    /**
     * The location object, that corresponds to the arrived itinerary point.
     *
     * @return The arrived itinerary point object.
     */
    SigLocation2 getInteraryLocation();
    
    /**
     * Releases any references inside the wrapper
     */
    void clear();
}
