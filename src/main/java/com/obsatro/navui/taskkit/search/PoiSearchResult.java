package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiFuelDetails;

import java.util.List;

/**
 * A single POI result. Telephone number and fuel details are returned only if available, so
 * callers must handle their absence.
 */
public interface PoiSearchResult extends SearchResult
{
    /**
     * @return the location associated with it
     */
    Poi2 getPoiLocation();

    /**
     * @return the (fully qualified or shorted) name that this search result will show in the UI,
     *         if it depends on the context of the poi.
     */
    String getName();

    /**
     * @return a single string with the address described. Ready to display
     */
    String getLocalizedAddress();

    /**
     * @return a list of brands related to the POI
     */
    List<String> getBrandNames();

    /**
     * Retrieves the telephone number for the given POI, if available.
     *
     * @return the telephone number
     */
    String getTelephoneNumber();

    /**
     * Retrieves the fuels information list for the POi if available
     *
     * @return the fuel details list
     */
    List<PoiFuelDetails> getPoiFuelDetails();
}
