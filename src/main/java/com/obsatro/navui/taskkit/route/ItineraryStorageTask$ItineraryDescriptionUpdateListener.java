package com.obsatro.navui.taskkit.route;

/**
 * Listener for the result of {@link ItineraryStorageTask#setName(ItineraryDescription, String, ItineraryDescriptionUpdateListener)},
 * {@link ItineraryStorageTask#setName(String, String, ItineraryDescriptionUpdateListener)} and
 * {@link ItineraryStorageTask#setRank(ItineraryDescription, ItineraryDescription.Rank, ItineraryDescriptionUpdateListener)}
 */
public interface ItineraryStorageTask$ItineraryDescriptionUpdateListener
{
    /**
     * Called when the ItineraryDescription was updated
     * @param result The Result
     * @param newDescription The new description of the route.
     */
    public void onItineraryUpdateDescriptionComplete(ItineraryStorageTask$Result result, ItineraryDescription newDescription);
}
