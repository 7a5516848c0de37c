package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.route.Country;

/**
 * A City search result.
 */
public interface CitySearchResult extends SearchResult {
    /**
     * Get the city name.
     *
     * @return the city name.
     */
    String getCity();

    /**
     * Get the country of the city.
     *
     * @return the country of the city.
     */
    Country getCountry();
}
