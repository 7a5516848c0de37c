package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;

import java.util.List;

/**
 * Metadata stored for one itinerary name. The box and countries come from one
 * updateItineraryMetaData overload, and the criteria from the other.
 */
public interface SettingsManager$ItineraryMetaData {
    /**
     * @return The bounding box that bounds all the route waypoints for the itinerary
     * */
    BoundingBox getBoundingBox();
    /**
     * @return criteria the {@link SigRouteCriteria} of the itinerary
     * */
    SigRouteCriteria getCriteria();
    /**
     * @return countries The list of unique countries that traversed by any part of the route
     * */
    List<ISO3166Map.CountryId> getCountries();
}
