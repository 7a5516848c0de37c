package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * Listener for the result of {@link ItineraryStorageTask#getItineraries(int, ItineraryRetreivalListener)}
 * and {@link ItineraryStorageTask#getItinerariesSortedByRank(int, ItineraryRetreivalListener)}
 * {@link ItineraryDescription}
 */
public interface ItineraryStorageTask$ItineraryRetreivalListener
{
    /**
     * Called when the list of Itineraries is returned.
     * @param itineraries The itineraries.
     */
    public void onItineraries(List<ItineraryDescription> itineraries);
}
