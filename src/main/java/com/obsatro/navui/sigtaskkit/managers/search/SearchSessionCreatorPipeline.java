package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager;
import com.obsatro.navui.sigtaskkit.search.HierarchicalSearchStore;
import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Functions$FunctionChain;

import java.util.EnumSet;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;

/** A SearchSessionCreatorPipeline object is responsible for translating a search query into a
 * list of search sessions, suited for finding results that match the query. */
public final class SearchSessionCreatorPipeline {
    /** Set of all search options that define a type of search. */
    private static EnumSet<LocationSearchTask$SearchOptions> searchSpecifyingOptions =
            EnumSet.of( LocationSearchTask$SearchOptions.SEARCH_CITIES,
                        LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS,
                        LocationSearchTask$SearchOptions.SEARCH_ADDRESSES,
                        LocationSearchTask$SearchOptions.SEARCH_POIS);

    /** The search options that, if present in a search query,
     * exclude treating the search as a POI suggestion search. */
    static final EnumSet<LocationSearchTask$SearchOptions> poiSuggestionOnlyExcludedOptions =
            EnumSet.of( LocationSearchTask$SearchOptions.SEARCH_ADDRESSES,
                        LocationSearchTask$SearchOptions.SEARCH_CITIES,
                        LocationSearchTask$SearchOptions.SEARCH_POIS);

    /**
     * Read by the creators for the fuzziness level and for whether live POI services are on.
     */
    final SettingsManager settingsManager;
    final SearchSessionControl searchSessionControl;
    /**
     * Replaced whenever the hierarchical search setting changes; it is only read and assigned
     * while holding this pipeline's monitor.
     */
    Functions$Function1<SearchSessionCreatorPipeline$SearchSessionCreationData,
                        SearchSessionCreatorPipeline$SearchSessionCreationData> sessionCreatorChain;
    private final RouteManager routeManager;
    private final GuidanceManager guidanceManager;
    final LocationInfoManager locationInfoManager;
    private final LocationSearchInternals locationSearchInternals;
    /** Builder for expanding search sessions. */
    final ExpandingSearchSession$SearchSessionBuilder sessionBuilder;

    /**
     * Initialize a new SearchSessionCreatorPipeline object using external dependencies.
     * @param settingsManager The SettingsManager.
     * @param routeManager The RouteManager.
     * @param guidanceManager The GuidanceManager.
     * @param locationInfoManager The LocationInfoManager.
     * @param locationSearchInternals The LocationSearchInternals.
     * @param searchSessionControl The SearchSessionControl.
     */
    public SearchSessionCreatorPipeline(SettingsManager settingsManager,
            RouteManager routeManager,
            GuidanceManager guidanceManager,
            LocationInfoManager locationInfoManager,
            LocationSearchInternals locationSearchInternals,
            SearchSessionControl searchSessionControl) {
        // Both fields must be set before createCreatorChain runs, because it reads the settings
        // and, with hierarchical search on, asks searchSessionControl for the hierarchical search
        // store.
        this.settingsManager = settingsManager;
        this.searchSessionControl = searchSessionControl;
        sessionCreatorChain = createCreatorChain();
        // The listener rebuilds the chain from the current setting, so the chain built just above
        // is replaced on every later change.
        this.settingsManager.addHierarchicalSearchSettingChangedListener(
                new SearchSessionCreatorPipeline$HierarchicalSearchSettingListener(this));
        this.routeManager = routeManager;
        this.guidanceManager = guidanceManager;
        this.locationInfoManager = locationInfoManager;
        this.locationSearchInternals = locationSearchInternals;

        // Used by the expanding POI sessions of the hierarchical POI creator to make near-location
        // sessions; the outer fields are read each time a session is made.
        sessionBuilder = new ExpandingSearchSession$SearchSessionBuilder() {
            @Override
            public SearchSessionBase createSession(LocationSearchTask$SearchQuery query,
                    Wgs84Coordinate alternativePosition,
                    SearchManager$SearchManagerSessionListener2 listener) {
                return new PoiInfoNearLocationSearchSession(
                        query,
                        alternativePosition,
                        SearchSessionCreatorPipeline.this.locationInfoManager,
                        SearchSessionCreatorPipeline.this.searchSessionControl,
                        listener);
            }
        };
    }

    /**
     * Returns whether a search query specifies a search or not.
     * @param query The search query to test.
     * @return {@code true} if the query specifies a search, {@code false} if it does not.
     */
    public static boolean searchQuerySpecifiesASearch(LocationSearchTask$SearchQuery query) {
        // Work on a copy so the retainAll below leaves the query's own options untouched. A query
        // with no options, or only options outside searchSpecifyingOptions, gives false.
        EnumSet<LocationSearchTask$SearchOptions> queryOptions =
                EnumSet.copyOf(query.getOptions());
        queryOptions.retainAll(SearchSessionCreatorPipeline.searchSpecifyingOptions);
        return !queryOptions.isEmpty();
    }

    /**
     * Returns whether a search query specifies a full-text search or not.
     * @param query The search query to test.
     * @return {@code true} if the query specifies an FTS, {@code false} if it does not.
     */
    public static boolean searchQuerySpecifiesAnFtsSearch(LocationSearchTask$SearchQuery query) {
        // Without a search type there is nothing to search, however long the string.
        if (!searchQuerySpecifiesASearch(query)) {
            return false;
        }

        // A category counts whether it is set directly or given as an object under the category
        // query key.
        final boolean searchQueryHasPoiCategory =
                query.getPoiCategory() != null
                || query.getObject(
                    "com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", null) != null;

        // Length is measured after removing leading whitespace only: "  ab" counts as 2 and fails
        // the plain minimum of 3, while "ab " counts as 3 and passes.
        final int minSearchStringLength;
        if (!searchQueryHasPoiCategory) {
            // The search string must not be null on this path; length() would throw.
            String searchString = query.getSearchString();
            int len = searchString.length();
            int i = 0;
            boolean containsCjkCharacter = false;
            while (i < len) {
                // Each UTF-16 unit is tested on its own and only these three blocks count; the
                // first hit ends the scan.
                Character.UnicodeBlock block = Character.UnicodeBlock.of(searchString.charAt(i));
                if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(block)
                        || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(block)
                        || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(block)) {
                    containsCjkCharacter = true;
                    break;
                }
                ++i;
            }
            // Search strings with CJK characters need fewer characters
            minSearchStringLength = containsCjkCharacter ? 2 : 3;
        } else {
            // With a category the bar is lower: 1 character for filter-based searches, otherwise
            // 2, and an empty string is accepted outright.
            minSearchStringLength =
                    query.getBoolean(
                        "com.obsatro.navui.taskkit.search.LocationSearchTask.USE_FILTER_BASED_SEARCH_KEY", false)
                                    ? 1
                                    : 2;
        }

        // A query with a POI category may come without any search string
        return (searchQueryHasPoiCategory
                        && query.getSearchString().length() == 0)
                || query.getSearchString()
                        .replaceAll("^\\s+", "").length() >= minSearchStringLength;
    }

    /**
     * Create a search session from the search manager.
     *
     * The new search session will use search functionality from the LocationInfoManager,
     * as needed for the type of search that is asked for.
     *
     * @param query       Location search query.
     * @param coordinate  Location search near.
     * @param listener    Listener to which new search results are streamed during a search.
     *
     * @return Search handle for control over the started search.
     */
    public final SearchSessionBase createSearchSession(LocationSearchTask$SearchQuery query,
            Wgs84Coordinate coordinate,
            SearchManager$SearchManagerSessionListener2 listener) {
        // The multiple session is also the listener handed to every sub-session the creators add.
        MultipleSearchSession currentSession =
                new MultipleSearchSession(query, searchSessionControl, listener);

        SearchSessionCreatorPipeline$SearchSessionCreationData data =
                SearchSessionCreatorPipeline.searchSessionData(currentSession, query, coordinate);

        // Holding the lock for the whole run keeps the setting listener from swapping the chain
        // midway, and makes concurrent creations run one at a time.
        synchronized (this) {
            sessionCreatorChain.call(data);
        }

        // When no creator added anything, the empty session is released and null is returned, so
        // callers must handle null.
        if (currentSession.hasSessions()) {
            return currentSession;
        } else {
            currentSession.release();
            return null;
        }
    }

    /**
     * Return the initial session data for creating the list of sessions to seach with.
     *
     * @param session    The multiple search session being populated.
     * @param query      The original search query.
     * @param coordinate Current geographic search center
     *
     * @return the data for creation of sessions.
     */
    public static SearchSessionCreatorPipeline$SearchSessionCreationData searchSessionData(
            MultipleSearchSession session,
            LocationSearchTask$SearchQuery query,
            Wgs84Coordinate coordinate) {
        // Every creator that consumes an option builds the next step's data through here, keeping
        // the same multiple session and coordinate.
        return new SearchSessionCreatorPipeline$SearchSessionCreationData(
                session,
                new SigSearchQuery(query),
                coordinate);
    }

    /**
     * Returns the chain of functions to create the various types of sessions for any search query.
     *
     * @return The complete chain of session creator functions.
     */
    final Functions$Function1<SearchSessionCreatorPipeline$SearchSessionCreationData,
                              SearchSessionCreatorPipeline$SearchSessionCreationData>
            createCreatorChain() {
        // Order matters: creators that handle an option remove it from the query they pass on, so
        // later creators skip it. Hierarchical creators come first to claim their options before
        // the general ones.
        Functions$FunctionChain<SearchSessionCreatorPipeline$SearchSessionCreationData> chain =
                new Functions$FunctionChain<SearchSessionCreatorPipeline$SearchSessionCreationData>();

        // The feature flag is read once per build; a change takes effect only when the setting
        // listener rebuilds the chain.
        if (settingsManager.getHierarchicalSearchFeatureEnabled()) {
            chain.addFunction(new SearchSessionCreatorPipeline$HierarchicalPostCodeSearchSessionCreator(this));
            chain.addFunction(new SearchSessionCreatorPipeline$HierarchicalSearchSessionCreator(this));
            chain.addFunction(new SearchSessionCreatorPipeline$HierarchicalPoiCategorySearchSessionCreator(this));
            chain.addFunction(new SearchSessionCreatorPipeline$HierarchicalPoiSearchSessionCreator(this));
            HierarchicalSearchStore searchStore = searchSessionControl.getHierarchicalSearchStore();
            chain.addFunction(
                    new SearchSessionCreatorPipeline$HierarchicalRecentAddressSearchSessionCreator(this, searchStore));
        }
        // Runs before the near-location and FTS creators: when it splits a category into child
        // categories it removes SEARCH_POIS and SEARCH_POI_SUGGESTIONS, so no extra
        // parent-category sessions follow.
        chain.addFunction(new SearchSessionCreatorPipeline$MultiplePoiCategorySessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$WholeMapSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$NearLocationSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$NearDestinationSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$NearDeparturePointSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$AlongRouteSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$SearchLocationSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$RecentDestinationsSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$FavoritesSearchSessionCreator(this));
        chain.addFunction(new SearchSessionCreatorPipeline$FilterSearchSessionCreator(this));
        // Last, so it sees only the options that no earlier creator consumed.
        chain.addFunction(new SearchSessionCreatorPipeline$PoiCategoryOnlySearchSessionCreator(this));

        return chain;
    }

    /**
     * Factory method that creates the session objects for Poi Suggestion Searches,
     * which are searches on a map object providing predefined categories.
     * @param query Location search query.
     * @param coordinate Location search near.
     * @param listener the listener to send the results to
     * @return Search session.
     */
    public final SearchSessionBase createFtsSearchSession(final LocationSearchTask$SearchQuery query,
            Wgs84Coordinate coordinate,
            SearchManager$SearchManagerSessionListener2 listener) {
        // The fuzziness level is taken from the settings each time a session is made, so a
        // settings change applies to the next search.
        final SigSearchQuery newQuery = new SigSearchQuery(query);
        newQuery.putInt(
                "com.obsatro.navui.sigtaskkit.internals.FUZZY_SEARCH_LEVEL_KEY",
                settingsManager.getSearchFuzzinessLevel().getIntValue());
        // The category-specific FTS session is used only when the category is set directly and no
        // category query object is present; a query object alone leads to a plain
        // FtsSearchSession.
        if ((newQuery.getPoiCategory() != null
                && newQuery.getObject(
                    "com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", null) == null)) {
            return new PoiCategoryFtsSearchSession(
                    newQuery,
                    coordinate,
                    locationSearchInternals,
                    locationInfoManager,
                    searchSessionControl,
                    listener);
        } else {
            return new FtsSearchSession(
                    newQuery,
                    coordinate,
                    locationSearchInternals,
                    locationInfoManager,
                    searchSessionControl,
                    listener);
        }
    }

    /**
     * Factory method for route related location search. Additional parameters from the search
     * query and the geo location are handled by specific implementations for the supported route
     * search types.
     * @param query for the search session
     * @param followRouteChanges Set to true to support live updates during navigation, or false
     *                           for a snapshot based on a route.
     * @param listener Listener that is called when the search is completed
     * @return Search session
     */
    final SearchManager.SearchManagerSession createPoiInfoAlongRouteSearchSession(
            LocationSearchTask$SearchQuery query,
            boolean followRouteChanges,
            SearchManager$SearchManagerSessionListener2 listener) {
        // No coordinate is passed; the session works from the route and guidance managers.
        return new PoiInfoAlongRouteSearchSession(
                query,
                followRouteChanges,
                routeManager,
                guidanceManager,
                locationInfoManager,
                searchSessionControl,
                listener);
    }

    /**
     * Factory method that creates the session for searches
     * around a location.
     * @param query Location search query.
     * @param coordinate Location search near.
     * @param listener the listener that receives results from this search
     * @return Search session.
     */
    public final SearchSessionBase createPoisNearLocationSearchSession(
            LocationSearchTask$SearchQuery query,
            Wgs84Coordinate coordinate,
            SearchManager$SearchManagerSessionListener2 listener) {
        return new PoiInfoNearLocationSearchSession(
                query,
                coordinate,
                locationInfoManager,
                searchSessionControl,
                listener);
    }

    /**
     * Factory method for route related search sessions. Additional parameters from the search
     * query and the geo location are handled by specific implementations for the supported route
     * search types.
     * @param query for the search session
     * @param followRouteChanges Set to true to support live updates during navigation or false
     *                           for a snapshot based on a route.
     * @param listener Listener that is called when the search is completed
     * @throws java.lang.IllegalArgumentException when query is null
     * @throws java.lang.IllegalStateException when searchOptions do not match any state
     * @return A SearchSession object for the supplied search parameters
     */
    public final SearchManager.SearchManagerSession createRouteRelatedSearchSession(
            LocationSearchTask$SearchQuery query,
            boolean followRouteChanges,
            SearchManager$SearchManagerSessionListener2 listener) {
        if (query == null) {
            throw new IllegalArgumentException("null query");
        }

        EnumSet<LocationSearchTask$SearchOptions> searchOptions = query.getOptions();

        // SEARCH_ALONG_ROUTE wins when both route options are set.
        if (searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE)) {
            return createPoiInfoAlongRouteSearchSession(
                    query,
                    followRouteChanges,
                    listener);
        } else if (searchOptions.contains(
                LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION)) {
            // No explicit center: the creators resolve the route destination themselves, and those
            // that use the data's coordinate directly get null. The result may be null when no
            // session could be made.
            final Wgs84Coordinate coordinate = null;

            return createSearchSession(
                    query,
                    coordinate,
                    listener);
        } else {
            throw new IllegalStateException(
                    "Unknown search session type for route search");
        }
    }

    /**
     * Retrieves a coordinate from a query.
     * If a special property about the search center is set in the query, the right coordinate is
     * found (for example in case of a 'near route destination' search). If no such special property
     * is found, the default coordinate parameter is returned.
     * @param query The query in which to find a coordinate.
     * @param defaultSearchLocation The coordinate to use when the query names no other search center.
     * @return The best candidate search center.
     */
    public final Wgs84Coordinate getSearchLocationFromQuery(LocationSearchTask$SearchQuery query,
            Wgs84Coordinate defaultSearchLocation) {
        // The default is returned unchanged only when neither route option is set; with one set,
        // the result comes from the route and may be null even if the default is not.
        Wgs84Coordinate searchLocation = defaultSearchLocation;

        // 'near route destination' search option means the search should be near the destination
        // search option 'near departure point' means the search should be near the departure
        if (query.getOptions().contains(
                LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION)) {
            // The destination option takes priority over the departure option.
            searchLocation = getDestination();
        } else if (query.getOptions().contains(
                LocationSearchTask$SearchOptions.SEARCH_NEAR_DEPARTURE_POINT)) {
            searchLocation = getDeparturePoint();
        }

        return searchLocation;
    }

    /**
     * Retrieve the final destination of the current route.
     * @return The destination; {@code null} if there is no current route.
     */
    public final Wgs84Coordinate getDestination() {
        Wgs84Coordinate searchCoordinate = null;

        RoutePlan currentRoutePlan = routeManager.getCurrentPlan();
        // The plan is released once whether or not it has an end location, and only after the
        // coordinate has been read from it.
        if (currentRoutePlan != null && currentRoutePlan.getEndLocation() != null) {
            searchCoordinate = currentRoutePlan.getEndLocation().getCoordinate();
        }
        if (currentRoutePlan != null) {
            currentRoutePlan.release();
        }

        return searchCoordinate;
    }

    /**
     * Returns the departure point of the current route.
     * @return The departure point; {@code null} if there is no current route.
     */
    final Wgs84Coordinate getDeparturePoint() {
        // Null when there is no departure.
        final Location2 departure = routeManager.getDeparture();

        if (departure == null) {
            return null;
        } else {
            return departure.getCoordinate();
        }
    }
}
