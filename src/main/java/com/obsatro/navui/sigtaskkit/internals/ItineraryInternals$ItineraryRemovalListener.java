package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

/**
 * Listener for broadcasting the completion of a remove itinerary actions.
 */
public interface ItineraryInternals$ItineraryRemovalListener {
    /**
     * Broadcast the results of an remove itinerary actions.
     *
     * @param result Result of the remove itinerary action.
     * @param removedItineraryName Name of the removed itinerary.
     */
    public void onRemoveComplete(final ItineraryStorageTask$Result result, final String removedItineraryName);
}
