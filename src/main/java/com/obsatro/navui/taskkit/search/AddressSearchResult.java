package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.route.Country;

/**
 * An Address search result.
 */
public interface AddressSearchResult extends SearchResult {
    /**
     * Get the street of the address.
     *
     * @return the street of the address.
     */
    String getStreet();

    /**
     * Get the house number of the address.
     *
     * @return the house number.
     */
    String getHouseNumber();

    /**
     * Get the crossing of the address.
     *
     * @return the crossing.
     */
    String getCrossing();

    /**
     * Get the house number as entered by the user.
     *
     * @return the user's entered house number.
     */
    String getUserEnteredHouseNumber();

    /**
     * Get the post code of the address.
     *
     * @return the post code of the address.
     */
    String getPostCode();

    /**
     * Get the city of the address.
     *
     * @return the city of the address.
     */
    String getCity();

    /**
     * Gets the country of the address.
     *
     * @return the country of the address.
     */
    Country getCountry();
}
