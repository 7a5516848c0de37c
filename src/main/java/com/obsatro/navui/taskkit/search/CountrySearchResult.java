package com.obsatro.navui.taskkit.search;

/**
 * A Country search result.
 */
public interface CountrySearchResult extends SearchResult {

    /**
     * Get the country code of the country.
     *
     * @return the country code.
     */
    String getCountryCode();

    /**
     * Get the state code.
     *
     * @return the state code.
     */
    String getStateCode();
}
