package com.obsatro.navui.taskkit.route;

/**
 * Listener for the result of {@link ItineraryStorageTask#removeItineraryByName(String, ItineraryRemovalListener)}
 * and {@link ItineraryStorageTask#removeItineraryByDescription(ItineraryDescription, ItineraryRemovalListener)}
 */
public interface ItineraryStorageTask$ItineraryRemovalListener
{
    /**
     * Called when removing the Itinerary has completed.
     * @param result The Result.
     */
    public void onItineraryRemoveComplete(ItineraryStorageTask$Result result, String routeName);
}
