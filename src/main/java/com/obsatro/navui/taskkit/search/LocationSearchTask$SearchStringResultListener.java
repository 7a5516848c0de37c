package com.obsatro.navui.taskkit.search;

import java.util.List;

/**
 * The interface in which all results are picked up.
 */
public interface LocationSearchTask$SearchStringResultListener extends LocationSearchTask$SearchEventCallback
{
    /**
     * List of POI categories
     *
     * @param results found in this search query.
     */
    void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery query, List<PoiCategorySearchResult> results);

    /**
     * List of POIs
     *
     * @param results found in this search query.
     */
    void onSearchPoiResult(LocationSearchTask$SearchQuery query, List<PoiSearchResult> results);

    /**
     * List of Addresses
     *
     * @param results found in this search query.
     */
    void onSearchAddressResult(LocationSearchTask$SearchQuery query, List<AddressSearchResult> results);

    /**
     * List of Cities
     *
     * @param results found in this search query.
     */
    void onSearchCityResult(LocationSearchTask$SearchQuery query, List<CitySearchResult> results);
}
