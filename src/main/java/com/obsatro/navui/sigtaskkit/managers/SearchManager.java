package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.search.SearchCache;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.Collection;
import java.util.List;

/**
 * Runs the searches of the task kit: it creates search sessions, queues them and delivers their
 * results to the session listeners, keeps the results of searches for later retrieval, and
 * monitors the points of interest along the active route.
 */
public interface SearchManager extends TaskKitManager {

    /**
     * A running search; the task hands it to its client as the search session.
     */
    interface SearchManagerSession extends LocationSearchTask$SearchSession {
        void start();

        LocationSearchTask$SearchQuery getSearchQuery();

        /**
         * Stops the search and drops its results.
         */
        void cancel();

        /**
         * Stops the delivery of further results.
         */
        void stopResults();

        /**
         * Marks the search as complete.
         */
        void complete();

        void release();
    }

    /**
     * Receives the results of a search by their kind.
     */
    interface SearchManagerSessionListener extends SearchManager$SearchManagerSessionStateListener {
        void onAddressResultsChanged(LocationSearchTask$SearchQuery resultsForSearchQuery, List<AddressSearchResult> results);

        void onPoiResultsChanged(LocationSearchTask$SearchQuery resultsForSearchQuery, List<PoiSearchResult> results);

        void onCityResultsChanged(LocationSearchTask$SearchQuery resultsForSearchQuery, List<CitySearchResult> results);

        void onPoiCategoryResultsChanged(LocationSearchTask$SearchQuery resultsForSearchQuery,
                List<PoiCategorySearchResult> results);
    }

    /**
     * Receives the points of interest found along the active route.
     */
    interface ActiveRoutePoiListener {
        void onPoisFound(Collection<PoiSearchResult> poisFound, CategoryType type);
    }

    /**
     * How fuzzy the matches of a full text search may be.
     */
    enum SearchFuzzinessLevel {
        NONE(0),
        LOW(1),
        MEDIUM(2),
        HIGH(3);

        private final int intValue;

        SearchFuzzinessLevel(final int intValue) {
            this.intValue = intValue;
        }

        /**
         * @return The level as the engine takes it.
         */
        public int getIntValue() {
            return intValue;
        }
    }

    SearchManagerSession createHouseNumberSearchSession(String key, AddressSearchResult city,
            SearchManagerSessionListener listener);

    SearchManagerSession createCrossingSearchSession(String key, Location2 city, SearchManagerSessionListener listener);

    SearchManagerSession createCrossingSearchSession(String key, Location2 city,
            SearchManager$SearchManagerSessionListener2 listener);

    SearchManagerSession createLocalSearchNearDestination(LocationSearchTask$SearchQuery searchQuery,
            SearchManagerSessionListener listener);

    SearchManagerSession createLocalSearchNearDestination(LocationSearchTask$SearchQuery searchQuery,
            SearchManager$SearchManagerSessionListener2 listener);

    SearchManagerSession createLocalSearchSession(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location,
            SearchManagerSessionListener listener);

    SearchManagerSession createLocalSearchSession(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location,
            SearchManager$SearchManagerSessionListener2 listener);

    SearchManagerSession createSearchSessionFromQuery(LocationSearchTask$SearchQuery searchQuery,
            Wgs84Coordinate location, SearchManagerSessionListener listener);

    SearchManagerSession createSearchSessionFromQuery(LocationSearchTask$SearchQuery searchQuery,
            Wgs84Coordinate location, SearchManager$SearchManagerSessionListener2 listener);

    void addActiveRoutePoiListener(CategoryType category, int maxDistanceFromRouteMeters,
            LocationSearchTask$SearchOptions options, int maxResults, ActiveRoutePoiListener listener);

    void removeActiveRoutePoiListener(CategoryType category, int maxDistanceFromRouteMeters,
            LocationSearchTask$SearchOptions options, int maxResults, ActiveRoutePoiListener listener);

    /**
     * Keeps the results of a search.
     *
     * @return The key to retrieve them with.
     */
    String persistSearchAdapter(LocationSearchTask$SearchAdapter results);

    /**
     * Hands the results kept under the key to the given adapter.
     *
     * @param release True to drop the kept results afterwards.
     */
    void retrieveSearchAdapter(String key, LocationSearchTask$SearchAdapter results, boolean release);

    void clearPersistedSearchAdapter(String key);

    SearchCache createSearchCache();

    /**
     * @return True for a search whose results need not be kept, such as one of fewer characters
     *         than needed.
     */
    boolean isUnimportantSearch(LocationSearchTask$SearchQuery searchQuery);

    void storeRecentSearchResult(SearchResult result);
}
