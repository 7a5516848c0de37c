package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryLocationUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;

import java.util.List;

/**
 * Interface for Itinerary internal.
 */
public interface ItineraryInternals extends Internal {
    /**
     * Fetch all the itineraries stored.
     *
     * @param listener Listener for broadcasting the results when ready.
     */
    public void getItineraries(final ItineraryInternals$ItineraryFetchListener listener);

    /**
     * Get the locations of an itinerary by its handle.
     *
     * @param itineraryHandle The handle to the itinerary to get locations for.
     * @param listener Listener for broadcasting the results when ready.
     */
    public void getItineraryLocations(final SigItineraryDescription itineraryHandle, final ItineraryInternals$ItineraryLocationHandleListener listener);

    /**
     * Deletes an itinerary by the specified name.
     *
     * @param itineraryName Name of the itinerary to delete from the internal storage.
     * @param listener Listener for broadcasting the results when ready.
     */
    public void removeItineraryByName(final String itineraryName, final ItineraryInternals$ItineraryRemovalListener listener);

    /**
     * Creates an itinerary with the specified name and the locations.
     *
     * @param itineraryName The name of the created itinerary.
     * @param locations The locations that form the itinerary.
     * @param listener Listener for broadcasting the results when ready.
     */
    public void createItinerary(final SigItineraryDescription itineraryName, final List<SigLocation2> locations,
            final ItineraryInternals$ItineraryStorageListener listener);

    /**
     * Creates an itinerary with the specified name from the given waypoints.
     *
     * @param itineraryDescription The name of the created itinerary and its id if it is set.
     * @param itinerary    Itinerary which contains waypoints for the new itinerary.
     * @param listener     Listener for broadcasting the results when ready.
     */
    public void createItinerary(final SigItineraryDescription itineraryDescription, final Itinerary itinerary,
                                final ItineraryInternals$ItineraryStorageListener listener);

    /**
     * Sets the name for the itinerary with the specified index.
     *
     * @param index The index of the itinerary in the current itinerary list.
     * @param itineraryDescription Itinerary's description;
     * @param name The (new) name to associate with the itinerary.
     * @param listener Listener for broadcasting the results when ready.
     */
    public void setName(int index, SigItineraryDescription itineraryDescription, String name,
            ItineraryInternals$ItineraryUpdateListener listener);

    /**
     * Updates Itinerary locations from the current itinerary state.
     *
     * @param itineraryDescription Itinerary's description.
     * @param itinerary Itinerary with new state.
     * @param listener Listener for broadcasting the results when ready.
     */
    public void updateLocations(final SigItineraryDescription itineraryDescription,
                                final Itinerary itinerary,
                                final ItineraryManager$ItineraryLocationUpdateListener listener);
}
