/*
 * Declares the itinerary operations of a TaskKit manager: storing, listing, loading, renaming,
 * removing and updating stored itineraries. All of them except getDescription and
 * refreshStoredItineraries report their outcome through a listener passed in, rather than through
 * a return value. The listener types for storing, loading locations and updating locations are the
 * callback interfaces declared beside this one. Removal and renaming use listeners from
 * ItineraryStorageTask.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;

import java.util.List;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;

public interface ItineraryManager extends TaskKitManager {

    /**
     * The storeItinerary overloads differ only in what they take as input besides the name and
     * listener: nothing more, an Itinerary, an Itinerary with labels, or an explicit list of
     * locations.
     */
    public void storeItinerary(final String name, final ItineraryManager$ItineraryStorageListener listener);

    public void storeItinerary(final String name, final Itinerary activeRoute,
            final ItineraryManager$ItineraryStorageListener listener);

    public void storeItinerary(final String name, final Itinerary activeRoute, final List<String> labels,
           final ItineraryManager$ItineraryStorageListener listener);

    public void storeItinerary(final String name, final List<SigLocation2> locations,
            final ItineraryManager$ItineraryStorageListener listener);

    public void getItineraries(final int fromSort,
            final ItineraryStorageTask$ItineraryRetreivalListener listener);

    /**
     * Gets all available itineraries, sorted by their ranking.
     *
     * @param fromSort The sort order.
     * @param listener The itinerary listener.
     */
    public void getItinerariesSortedByRank(final int fromSort, final ItineraryStorageTask$ItineraryRetreivalListener listener);

    public void getItineraryLocationsByName(final String name, ItineraryManager$ItineraryLocationListener listener);

    public void removeItineraryByName(final String name, final ItineraryStorageTask.ItineraryRemovalListener listener);

    public void setName(final String oldName, final String newName,
            ItineraryStorageTask.ItineraryDescriptionUpdateListener listener);

    void refreshStoredItineraries();

    /**
     * Two forms of updating an itinerary's locations exist: one takes the itinerary's name, the
     * other a description together with an Itinerary.
     */
    void updateItineraryLocations(final String name, final ItineraryManager$ItineraryLocationUpdateListener listener);

    void updateItineraryLocations(final SigItineraryDescription desc, Itinerary itinerary, final ItineraryManager$ItineraryLocationUpdateListener listener);

    /**
     * This is the only lookup here that returns its answer directly instead of through a listener.
     */
    SigItineraryDescription getDescription(final String id);

}
