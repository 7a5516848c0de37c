package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

import java.util.List;

/**
 * Listener for broadcasting the completion of a get itineraries actions.
 */
public interface ItineraryInternals$ItineraryFetchListener {
    /**
     * Broadcast the results of an get itineraries action
     *
     * @param result        Result of the get itineraries action.
     * @param itineraries   List of itineraries.
     */
    public void onItineraries(final ItineraryStorageTask$Result result, final List<SigItineraryDescription> itineraries);
}
