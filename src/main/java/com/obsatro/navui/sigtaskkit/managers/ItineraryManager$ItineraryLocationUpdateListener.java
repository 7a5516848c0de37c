/*
 * Callback that receives the result status and the itinerary description after an itinerary's
 * locations have been updated.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

public interface ItineraryManager$ItineraryLocationUpdateListener {

    void onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result result,
            SigItineraryDescription itineraryDescription);
}
