package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

/**
 * Listener for broadcasting the completion of a store itinerary actions.
 */
public interface ItineraryInternals$ItineraryStorageListener {
    /**
     * Broadcast the results of an create itinerary actions.
     *
     * @param result Result of the store itinerary action.
     */
    public void onItineraryStoreComplete(final ItineraryStorageTask$Result result, final SigItineraryDescription description);
}
