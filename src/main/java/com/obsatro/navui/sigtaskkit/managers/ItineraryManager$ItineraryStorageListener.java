/*
 * Callback that receives the result status and the description of the itinerary after an itinerary
 * is stored.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

public interface ItineraryManager$ItineraryStorageListener {

    public void onItineraryStoreComplete(ItineraryStorageTask$Result result,
            SigItineraryDescription itineraryDescription);
}
