package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

/**
 * Listener for broadcasting the completion of an update itinerary actions.
 */
public interface ItineraryInternals$ItineraryUpdateListener {
    /**
     * Broadcast the results of an update itinerary actions.
     *
     * @param result Result of the update itinerary action.
     * @param itineraryIndex Index of the updated itinerary.
     * @param updatedItineraryDescription Handle to updated itinerary instance.
     */
    public void onItineraryUpdateComplete(final ItineraryStorageTask$Result result, final int itineraryIndex, final SigItineraryDescription updatedItineraryDescription);
}
