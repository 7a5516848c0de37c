package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

import java.util.List;

/**
 * Listener for broadcasting the completion of a get itinerary locations actions.
 */
public interface ItineraryInternals$ItineraryLocationHandleListener {
    /**
     * Broadcast the results of an get itinerary locations actions.
     *
     * @param result           Result of the get itinerary locations action.
     * @param locationHandles  List of the locations handles.
     */
    public void onLocations(final ItineraryStorageTask$Result result, final List<Long> locationHandles);
}
