package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;

/**
 * Interface for listening to itinerary changes
 */
public interface Itinerary$ItineraryUpdateListener {

    /**
     * Callback if there is any update on a stored itinerary
     * @param updatedStoredItinerary the itinerary that has been updated
     */
    void onItineraryStored(SigItineraryDescription updatedStoredItinerary);

    /**
     * Notification when routing locale is changed
     * @param itinerary Itinerary.
     * @param locale The new chosen locale.
     */
    void onItineraryLocaleChange(Itinerary itinerary, NavSettingKey$NavLocale locale);

}
