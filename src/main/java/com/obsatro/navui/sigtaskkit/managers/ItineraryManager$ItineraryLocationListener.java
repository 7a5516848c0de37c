/*
 * Callback that receives the outcome of loading a stored itinerary's locations: the result status,
 * the itinerary's description and its list of locations.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

import java.util.List;

public interface ItineraryManager$ItineraryLocationListener {

    void onLocationsComplete(ItineraryStorageTask$Result result,
            SigItineraryDescription itineraryDescription, List<SigLocation2> locations);
}
