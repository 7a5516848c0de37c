package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * The task for the Itinerary Storage component.
 * This component stores and retrieves routes on behalf of the user.
 * All operations are Asynchronous. The Listener methods are called to indicate success or failure.
 */
public interface ItineraryStorageTask extends Task
{

    /**
     * Listener for the result of {@link ItineraryStorageTask#storeItineraryByName(String, ItineraryStorageListener)}
     */
    public interface ItineraryStorageListener
    {
        /**
         * Called when Storing the active Itinerary completed or failed.
         *
         * @param result The Result.
         * @param addedItinerary The {@link ItineraryDescription} for the itinerary that was added.
         */
        public void onItineraryStoreComplete(ItineraryStorageTask$Result result, ItineraryDescription addedItinerary);
    }


    /**
     * Listener for the result of {@link ItineraryStorageTask#updateItineraryByName(String, ItineraryUpdateLocationsListener)}
     */
    public interface ItineraryUpdateLocationsListener
    {
        /**
         * Called when updating the itinerary stored under the given name was completed.
         * @param result The Result.
         * @param updatedItinerary The {@link ItineraryDescription} for the itinerary that was updated
         * @see ItineraryStorageTask#updateItineraryByName(String, ItineraryUpdateLocationsListener)
         */
        public void onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result result, ItineraryDescription updatedItinerary);
    }

    /**
     * Listener for the result of {@link ItineraryStorageTask#setName(ItineraryDescription, String, ItineraryDescriptionUpdateListener)},
     * {@link ItineraryStorageTask#setName(String, String, ItineraryDescriptionUpdateListener)} and
     * {@link ItineraryStorageTask#setRank(ItineraryDescription, ItineraryDescription.Rank, ItineraryDescriptionUpdateListener)}
     */
    public interface ItineraryDescriptionUpdateListener
    {
        /**
         * Called when the ItineraryDescription was updated
         * @param result The Result
         * @param newDescription The new description of the route.
         */
        public void onItineraryUpdateDescriptionComplete(ItineraryStorageTask$Result result, ItineraryDescription newDescription);
    }

    /**
     * Listener for the result of {@link ItineraryStorageTask#removeItineraryByName(String, ItineraryRemovalListener)}
     * and {@link ItineraryStorageTask#removeItineraryByDescription(ItineraryDescription, ItineraryRemovalListener)}
     */
    public interface ItineraryRemovalListener
    {
        /**
         * Called when removing the Itinerary has completed.
         * @param result The Result.
         */
        public void onItineraryRemoveComplete(ItineraryStorageTask$Result result, String routeName);
    }

    /**
     * Make the active itinerary persistent.
     * @param name The name under which the Itinerary should be stored.
     * @param listener to indicate the success of that action.
     */
    public void storeItineraryByName(String name, ItineraryStorageListener listener);

    /**
     * Updates the itinerary stored under the given name.
     * @param routeName The name of the itinerary to update.
     * @param itineraryUpdateLocationsListener to indicate the result of that action.
     */
    void updateItineraryByName(String routeName, ItineraryUpdateLocationsListener itineraryUpdateLocationsListener);

    /**
     * Get the list of itineraries.
     * @param maximumRecency the maximum recency of the requested itineraries.
     * @see #getItinerariesSortedByRank(int, ItineraryRetreivalListener)
     * @see ItineraryDescription
     */
    public void getItineraries(int maximumRecency, ItineraryStorageTask$ItineraryRetreivalListener listener);

    /**
     * Get the list of itineraries sorted by rank.
     */
    public void getItinerariesSortedByRank(int maximumRecency, ItineraryStorageTask$ItineraryRetreivalListener listener);

    /**
     * Removes the specified itinerary
     * @param itineraryDescription description of the itinerary
     * @see #storeItineraryByName(String, ItineraryStorageListener)
     */
    public void removeItineraryByDescription(ItineraryDescription itineraryDescription, ItineraryRemovalListener listener);

    /**
     * Removes the indicated Itinerary by name
     *
     * @param routeName name of the route to delete
     * @see #removeItineraryByDescription(ItineraryDescription, ItineraryRemovalListener)
     */
    public void removeItineraryByName(String routeName, ItineraryRemovalListener listener);

    /**
     * Sets a new name for the given Itinerary
     *
     * @param oldDescription Description of the current name of the route
     * @param newName The name to assign
     * @param listener {@link ItineraryDescriptionUpdateListener} keeping track of success or failure
     * @see #setName(String, String, ItineraryDescriptionUpdateListener)
     */
    public void setName(ItineraryDescription oldDescription, String newName, ItineraryDescriptionUpdateListener listener);

    /**
     * Sets a new name for the given Itinerary
     * @param oldName The name to replace
     * @param newName The name to assign
     * @param listener {@link ItineraryDescriptionUpdateListener} keeping track of success or failure
     */
    public void setName(String oldName, String newName, ItineraryDescriptionUpdateListener listener);

    /**
     * Sets the rank of the given Itinerary.
     * @param itineraryDescription Description of the itinerary to change
     * @param rank The new rank that should be given to the supplied itinerary.
     * @param listener to indicate the result of this action.
     * @see com.obsatro.navui.taskkit.route.ItineraryDescription.Rank
     */
    public void setRank(ItineraryDescription itineraryDescription, ItineraryDescription.Rank rank, ItineraryDescriptionUpdateListener listener);

}
