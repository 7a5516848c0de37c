package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.Comparator;
import java.util.List;

/**
 * A LocationSearchTask is a Task that detects all the locations that may interest a user. This
 * includes locations related to navigation for the current route, and other interesting locations
 * such as Points Of Interest.
 */
public interface LocationSearchTask extends Task
{

    /**
     * Queries the POI subcategories for the given query.
     * 
     * @param listener object to listen to search results.
     */
    void queryForPoiSubcategories(LocationSearchTask$SearchQuery searchQuery,
            LocationSearchTask$SearchStringResultListener2 listener);

    /**
     * Queries the POI subcategories for the given query, storing the results in the adapters of
     * the given bundle.
     * 
     * @param adapterBundle Bundle for hooking up separate adapters that will hold search results.
     * @param eventCallback to receive events related to this query
     */
    void queryForPoiSubcategoriesUsingAdapter(LocationSearchTask$SearchQuery searchQuery,
            LocationSearchTask$SearchAdapterBundle adapterBundle,
            LocationSearchTask$SearchEventCallback eventCallback);

    /**
     * Searches using the search string of the given query.
     * 
     * @param listener object to listen to search results.
     * @return the SearchSession that runs the search query
     */
    LocationSearchTask$SearchSession queryFromSearchString(LocationSearchTask$SearchQuery query,
            LocationSearchTask$SearchStringResultListener listener);

    /**
     * Searches using the search string of the given query around the given location.
     * 
     * @param listener object to listen to search results.
     * @return the SearchSession that runs the search query
     */
    LocationSearchTask$SearchSession queryFromSearchString(LocationSearchTask$SearchQuery query, Wgs84Coordinate location,
            LocationSearchTask$SearchStringResultListener listener);

    /**
     * Searches using the search string of the given query within the given search result.
     * 
     * @param listener object to listen to search results.
     * @return the SearchSession that runs the search query
     */
    LocationSearchTask$SearchSession queryFromSearchString(LocationSearchTask$SearchQuery query, SearchResult searchResult,
            LocationSearchTask$SearchStringResultListener listener);

    /**
     * Searches using the given query around the given location.
     * 
     * @param adapterBundle Bundle for hooking up separate adapters that will hold search results.
     * @param eventCallback to receive events related to this query
     * @return the SearchSession that runs the search query
     */
    LocationSearchTask$SearchSession searchWithLocationUsingAdapterBundle(LocationSearchTask$SearchQuery query,
            Wgs84Coordinate userLocation, LocationSearchTask$SearchAdapterBundle adapterBundle,
            LocationSearchTask$SearchEventCallback eventCallback);

    /**
     * Searches for house numbers matching the search string within the given address.
     * 
     * @param searchString        The house number to be searched.
     * @param addressSearchResult The address in which to search.
     * @param listener            The listener that is to be notified.
     * @return the SearchSession that runs the search query
     */
    LocationSearchTask$SearchSession queryFromSearchStringForHouseNumbers(String searchString,
            AddressSearchResult addressSearchResult, LocationSearchTask$SearchStringResultListener listener);

    /**
     * Builds a PoiCategorySearchResult for the given category id. The result is handed to the
     * callback's onPoiCategory rather than returned.
     */
    void createPoiCategorySearchResultFromId(String categoryId,
            LocationSearchTask$PoiCategoryResultCreatedCallback callback);

    /**
     * Builds a PoiSearchResult for the given location, using the route offset, brand name and fuel
     * type given here. The result arrives through the callback's onPoiCreated.
     */
    void createPoiSearchResult(Location2 poi,
            int maxRelatedRouteOffset, String brandName, PoiCategory.CategoryType fuelTypes,
            LocationSearchTask$PoiResultCreatedCallback callback);

    /**
     * The details arrive as a map from key to a list of values, so one key can carry several
     * entries.
     */
    void getPoiDetailedInformation(Poi2 poi, LocationSearchTask$LocationSearchPoiDetailedInfoCallback callback);

    /**
     * Retrieves the Poi Categories of the given type
     * 
     * @param type category type for which the information is requested
     * @param poiCategoryCallback receives the categories
     */
    void getPoiCategoriesByType(final PoiCategory.CategoryType type,
            LocationSearchTask$LocationSearchCategoriesCallback poiCategoryCallback);

    /**
     * Looks up a single category by its numeric id. The answer comes back through onPoiCategory
     * rather than as a return value.
     */
    void getPoiCategory(final long categoryId, LocationSearchTask$PoiCategoryCallback callback);

    /** Listener to observe changes to selected area for search. */
    void addAreasInMapListener(LocationSearchTask$SelectedMapAreasCallback listener);

    /**
     * Counterpart of addAreasInMapListener. Pass the same listener instance that was added.
     */
    void removeAreasInMapListener(LocationSearchTask$SelectedMapAreasCallback listener);

    /**
     * Sets areas within the map to which all the next search queries will be applied.
     * 
     * @param areas a list of chosen map areas
     */
    void setSelectedAreasForSearch(List<MapArea> areas);

    /** Listener to observe changes of the map data and consecutive update of search data. */
    void addPoiCategoriesChangedListener(LocationSearchTask$PoiCategoriesChangedListener listener);

    /**
     * Counterpart of addPoiCategoriesChangedListener. Pass the same listener instance that was
     * added.
     */
    void removePoiCategoriesChangedListener(LocationSearchTask$PoiCategoriesChangedListener listener);

    /**
     * This function clears the cache with search results.
     */
    void clearSearchCache();

    /**
     * Restores the search adapter persisted under the given id into the given adapter.
     * 
     * @param loadId                 the id of the persisted adapter
     * @param persistedSearchAdapter the adapter to store the retrieved results in
     */
    void retrieveSearchAdapter(String loadId, LocationSearchTask$SearchAdapter persistedSearchAdapter, boolean merge);

    /**
     * Returns an id for the stored adapter. That string is the loadId later given to
     * retrieveSearchAdapter and clearPersistedSearchAdapter.
     */
    String persistSearchAdapter(LocationSearchTask$SearchAdapter searchAdapter);

    /**
     * Discards the adapter stored under loadId, the id returned by persistSearchAdapter.
     */
    void clearPersistedSearchAdapter(String loadId);

    /**
     * Stores given search result as a recent search result.
     * 
     * @param searchResult the result to store
     */
    void storeRecentSearchResult(SearchResult searchResult);

    /**
     * Returns the country result for the given map area, as opposed to a search driven by a query
     * string.
     */
    CountrySearchResult getCountrySearchResult(MapArea mapArea);

    /**
     * Searches for a location matching the provided coordinate string value.
     * 
     * @param coordinateString The user-entered coordinates.
     * @param searchRadius     The radius in which to search for a match to the coordinate.
     * @param listener         The listener to be notified of success or error.
     */
    void getLocationByCoordinateString(String coordinateString, float searchRadius,
            LocationSearchTask$CoordinateSearchListener listener);

    /**
     * Maximum accepted length of a search string.
     */
    int getMaxSearchStringLength();

    /**
     * Ordering for search results. It can be passed to SearchAdapter.sort so adapters sort the
     * same way.
     */
    Comparator<SearchResult> getSearchResultComparator();

    /**
     * Checks if a certain search query has a chance of being not important.
     * 
     * @param query SearchQuery with preselected Search options
     * @return true if this query has all conditions met to be just a one of many searches, and not
     *         one of the important ones.
     */
    boolean isUnimportantSearch(LocationSearchTask$SearchQuery query);

    /**
     * Maps a category obtained before a PoiCategoriesChangedListener notification to its current
     * counterpart.
     */
    PoiCategory getUpdatedPoiCategoryAfterChange(PoiCategory poiCategory);

    /**
     * Cancels an ongoing search for the given query.
     */
    void cancelSearch(LocationSearchTask$SearchQuery query);

    /**
     * Performs a local search using the search string of the given query.
     *
     * @param listener will be called with all details about the result.
     */
    LocationSearchTask$SearchSession queryLocalSearchFromSearchString(LocationSearchTask$SearchQuery query, Wgs84Coordinate searchOrigin, LocationSearchTask$SearchStringResultListener listener);

    /**
     * Same as queryLocalSearchFromSearchString, except results go into the bundle's adapters,
     * chosen by result class, and events go to eventCallback.
     */
    LocationSearchTask$SearchSession queryLocalSearchFromSearchStringUsingAdapterBundle(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate searchOrigin,
                                                                     LocationSearchTask$SearchAdapterBundle adapterBundle, LocationSearchTask$SearchEventCallback eventCallback);

    /**
     * Retrieves a search result of unknown type from its serializable form.
     */
    SearchResult retrieveSearchResult(SearchResult$SerializableSearchResult serializableResult);

    /**
     * Will perform a search for a crossing using the search string.
     *
     * @param poiSearchString the search string.
     * @param eventCallback  call back upon several events
     */
    LocationSearchTask$SearchSession queryFromSearchStringForCrossingUsingAdapter(String poiSearchString,
                                                               Location2 searchOrigin, LocationSearchTask$SearchAdapter adapter, LocationSearchTask$SearchEventCallback eventCallback);

    /**
     * Will perform a search for a crossing using the search string.
     *
     * @param poiSearchString the search string.
     * @param listener        to receive events related to this query
     */
    LocationSearchTask$SearchSession queryFromSearchStringForCrossing(String poiSearchString,
                                                   Location2 searchOrigin, LocationSearchTask$SearchStringResultListener listener);

    /**
     * Returns a string derived from the given list of map areas, for telling area selections
     * apart.
     */
    String getAreaListFingerprint(List<MapArea> mapAreas);
}
