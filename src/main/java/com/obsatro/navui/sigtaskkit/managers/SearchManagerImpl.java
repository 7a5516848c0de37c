/*
 * Coordinates location searches. It builds sessions of several kinds, mostly through a shared
 * creator pipeline, and starts them. Full-text sessions are queued in a priority queue so only the
 * head runs, and each finish advances to the next. The session list, the active full-text session
 * and the queue are shared state guarded by one lock. Route POI monitors rerun a category search
 * whenever the active route changes and push result copies to their listeners. Snapshots of search
 * adapters are kept under generated string keys until they are released or the manager shuts down.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.search.CrossingSearchSession;
import com.obsatro.navui.sigtaskkit.managers.search.FtsSearchSession;
import com.obsatro.navui.sigtaskkit.managers.search.HouseNumberSearchSession;
import com.obsatro.navui.sigtaskkit.managers.search.PoiInfoLocalSearchSession;
import com.obsatro.navui.sigtaskkit.managers.search.SearchSessionBase;
import com.obsatro.navui.sigtaskkit.managers.search.SearchSessionControl;
import com.obsatro.navui.sigtaskkit.managers.search.SearchSessionCreatorPipeline;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.search.HierarchicalSearchStore;
import com.obsatro.navui.sigtaskkit.search.SearchCache;
import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;
import com.obsatro.navui.sigtaskkit.search.SigSearchQuery$SigSearchQueryBuilder;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;

public class SearchManagerImpl extends TaskKitManagerBase implements SearchManager, SearchSessionControl {

    /**
     * Declares SearchManager as the interface this class implements; the static block registers
     * every manager and internal that the constructor later fetches through this object.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(SearchManager.class, SearchManagerImpl.class);

    static {
        // Each of these four managers and the one internal is fetched in the constructor, so this
        // list and those getManager and getInternal calls have to match.
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
        dependencyAccess.addManagerDependency(GuidanceManager.class);
        dependencyAccess.addManagerDependency(RouteManager.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);

        dependencyAccess.addInternalDependency(LocationSearchInternals.class);
    }

    /**
     * Resolves the registered dependencies from the context and builds the creator pipeline. This
     * instance is passed as the last argument, giving the pipeline the SearchSessionControl
     * methods of this class (session tracking and the full-text queue). Field initializers such as
     * the lock and collections run after super and before this body.
     */
    public SearchManagerImpl(SigTaskContext context, TaskKitManager$InitializationObserver initObserver) {
        super(context, initObserver);
        routeManager = dependencyAccess.getManager(context, RouteManager.class);
        locationInfoManager = dependencyAccess.getManager(context, LocationInfoManager.class);
        LocationSearchInternals locationSearchInternals = dependencyAccess.getInternal(context, LocationSearchInternals.class);
        GuidanceManager guidanceManager = dependencyAccess.getManager(context, GuidanceManager.class);
        SettingsManager settingsManager = dependencyAccess.getManager(context, SettingsManager.class);
        searchSessionCreator = new SearchSessionCreatorPipeline(settingsManager, routeManager, guidanceManager, locationInfoManager, locationSearchInternals, this);
    }

    public static void collectDependenciesAndRegister(TaskDependencies taskDependencies) {
        dependencyAccess.registerDependencies(taskDependencies);
    }

    /**
     * Guards sessions, activeFtsSession and every change to ftsSessionQueue; the route monitor
     * list and the persisted adapter map are handled outside it.
     */
    private final Object lock = new Object();

    /**
     * Sessions registered through enqueueNewSession and dropped through removeSession; all that
     * remain are released on shutdown.
     */
    private final List<SearchSessionBase> sessions = new ArrayList<SearchSessionBase>();

    /**
     * The one full-text session that has been started from the queue, or null when none is running
     * or the queue ran dry.
     */
    private FtsSearchSession activeFtsSession = null;
    /**
     * No comparator is given, so queued sessions are ordered by their own Comparable ordering, and
     * remove() takes the least one as the next head.
     */
    private final PriorityBlockingQueue<FtsSearchSession> ftsSessionQueue = new PriorityBlockingQueue<FtsSearchSession>();

    /**
     * One monitor per distinct query; listeners asking with matching parameters share a monitor
     * instead of starting another search.
     */
    private final List<RoutePoiMonitor> routePoiMonitors = new ArrayList<RoutePoiMonitor>();
    /**
     * Base options for every monitor query; each monitor copies this set and adds one more option
     * to its copy.
     */
    static final EnumSet<LocationSearchTask$SearchOptions> routePoiSearchOptions =
            EnumSet.of(LocationSearchTask$SearchOptions.KEEP_SEARCH_UPDATED, LocationSearchTask$SearchOptions.SEARCH_POIS);


    /**
     * Created on first call of getHierarchicalSearchStore; until then storeRecentSearchResult
     * drops its input.
     */
    private HierarchicalSearchStore hierarchicalSearchStore;

    /**
     * Maps each generated key to copies of results owned by this manager; they are released when
     * the key is cleared, retrieved with release, or on shutdown.
     */
    private final Map<String, List<SearchResult>> persistedSearchAdapters = new HashMap<String, List<SearchResult>>();
    /**
     * Pre-incremented before use, so the first key ends in 1.
     */
    private int nextPersistedSearchAdapterKey = 0;

    private final LocationInfoManager locationInfoManager;
    final RouteManager routeManager;
    final SearchSessionCreatorPipeline searchSessionCreator;

    @Override
    public HierarchicalSearchStore getHierarchicalSearchStore() {
        if (hierarchicalSearchStore == null) {
            hierarchicalSearchStore = new HierarchicalSearchStore(getContext(), 10);
        }
        return hierarchicalSearchStore;
    }

    @Override
    public void enqueueNewSession(SearchSessionBase session) {
        synchronized (lock) {
            sessions.add(session);
        }
    }

    @Override
    public void removeSession(SearchSessionBase session) {
        synchronized (lock) {
            sessions.remove(session);
        }
    }

    @Override
    public void startHeadQuery(boolean postToUiThread) {

        FtsSearchSession head = null;
        synchronized (lock) {
            if (activeFtsSession != null && postToUiThread) {
                return;
            }

            if (!ftsSessionQueue.isEmpty()) {
                activeFtsSession = ftsSessionQueue.remove();
            } else {
                printQueue();
                activeFtsSession = null;
            }
            head = activeFtsSession;
        }

        if (head != null) {
            head.startSession();
        }
    }

    @Override
    public void printQueue() {
        if (com.obsatro.navui.util.Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("FTS_QUEUE[Active query=" + (activeFtsSession == null ? "null" : activeFtsSession.getSearchQuery().getSearchString()));
            if (!ftsSessionQueue.isEmpty()) {
            sb.append(", Query queue={");
            int initialLength = sb.length();
            for (FtsSearchSession item : ftsSessionQueue) {
                // A comma goes before every item but the first, detected by the builder having
                // grown past its length right after the opening brace.
                if (sb.length() > initialLength) {
                    sb.append(",");
                }
                sb.append(item.getSearchQuery().getSearchString());
            }
            sb.append("}");
            }
            sb.append("]");
        }
    }

    @Override
    public SearchSessionBase createFtsSearchSession(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location, SearchManager$SearchManagerSessionListener2 listener) {
        return searchSessionCreator.createFtsSearchSession(searchQuery, location, listener);
    }

    @Override
    public SearchSessionBase createPoiNearLocationSearchSession(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location, SearchManager$SearchManagerSessionListener2 listener) {
        return searchSessionCreator.createPoisNearLocationSearchSession(searchQuery, location, listener);
    }

    @Override
    public void addActiveFtsSearchSession(FtsSearchSession session) {
        synchronized (lock) {
            ftsSessionQueue.add(session);
        }
    }

    @Override
    public void ftsSessionFinished(FtsSearchSession session) {
        synchronized (lock) {
            if (session == activeFtsSession) {
                startHeadQuery(false);
            } else {
                ftsSessionQueue.remove(session);
            }
        }
    }

    @Override
    protected final void onInitialize() {
        completeInitialization();

    }

    @Override
    protected final void onShutdown() {
        List<SearchSessionBase> sessionsCopy;
        FtsSearchSession activeSessionCopy;
        synchronized (lock) {
            sessionsCopy = new ArrayList<SearchSessionBase>(sessions);
            sessions.clear();
            activeSessionCopy = activeFtsSession;
            if (activeFtsSession != null) {
                activeFtsSession = null;
            }
        }

        if (activeSessionCopy != null) {
            activeSessionCopy.cancel();
        }

        for (SearchSessionBase session : sessionsCopy) {
            session.release();
        }

        for (SearchSessionBase ftsSession : ftsSessionQueue) {
            ftsSession.cancel();
        }
        ftsSessionQueue.clear();
        clearRoutePoiMonitors();
        clearPersistedSearchAdapters();

        completeShutdown();
    }

    @Override
    protected void onNoMap() {
    }

    @Override
    protected final void onMapActivated() {
        completeInitialization();
    }

    @Override
    public SearchManagerSession createHouseNumberSearchSession(String key, AddressSearchResult city, SearchManagerSessionListener listener) {
        SearchManagerListener2ToListenerAdapter wrappedListener = new SearchManagerListener2ToListenerAdapter(listener);
        if (com.obsatro.navui.util.Log.entryEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("createHouseNumberSearchSession( ").append(key).append(" , ").append(city);
        }

        // Strips every occurrence of the street name from the key and trims. Example: key "Main
        // Street 12" with street "Main Street" gives "12".
        String houseNumberKey = key.replace(city.getStreet(), "").trim();

        SigSearchQuery searchQuery = new SigSearchQuery$SigSearchQueryBuilder()
                                        .setSearchString(key)
                                        .setSearchOptions(addressSearchOptions)
                                        .build();

        SearchManagerSession houseNumberSearchSession = new HouseNumberSearchSession(searchQuery, houseNumberKey, city,
                locationInfoManager, this, wrappedListener);
        houseNumberSearchSession.start();
        return houseNumberSearchSession;
    }

    /**
     * Address-only option sets: the house number query uses the first and the crossing query the
     * second; both hold the same single option.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> addressSearchOptions = EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES);
    private static final EnumSet<LocationSearchTask$SearchOptions> addressSearchOptionsCopy = EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES);

    @Override
    public SearchManagerSession createCrossingSearchSession(String key, Location2 city, SearchManagerSessionListener listener) {
        SearchManagerListener2ToListenerAdapter wrappedListener = new SearchManagerListener2ToListenerAdapter(listener);
        return createCrossingSearchSession(key, city, wrappedListener);
    }

    @Override
    public SearchManagerSession createLocalSearchNearDestination(LocationSearchTask$SearchQuery searchQuery, SearchManagerSessionListener listener) {
        SearchManagerListener2ToListenerAdapter wrappedListener = new SearchManagerListener2ToListenerAdapter(listener);
        return createLocalSearchNearDestination(searchQuery, wrappedListener);
    }

    @Override
    public SearchManagerSession createLocalSearchSession(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location, SearchManagerSessionListener listener) {
        SearchManagerListener2ToListenerAdapter wrappedListener = new SearchManagerListener2ToListenerAdapter(listener);
        return createLocalSearchSession(searchQuery, location, wrappedListener);
    }


    @Override
    public SearchManagerSession createLocalSearchSession(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location, SearchManager$SearchManagerSessionListener2 listener) {
        SearchManagerSession ret = null;
        if (searchQuery == null) {
            throw new IllegalArgumentException("null query");
        }
        Wgs84Coordinate searchLocation = searchSessionCreator.getSearchLocationFromQuery(searchQuery, location);
        // Example: location supplied, pipeline returns null: completion is reported with id 0 and
        // nothing is created.
        if (listener != null && null == searchLocation && null != location) {
            listener.onSearchComplete(searchQuery, 0, LocationSearchTask$SearchResultCode.SEARCH_COMPLETE);
        }
        // Also true when both are null, so a query without any location still gets a session.
        if (null != searchLocation || null == location) {
            ret = new PoiInfoLocalSearchSession(searchQuery, searchLocation, locationInfoManager, this, listener);
            ret.start();
        }
        return ret;
    }

    @Override
    public SearchManagerSession createCrossingSearchSession(String key, Location2 city, SearchManager$SearchManagerSessionListener2 listener) {
        if (com.obsatro.navui.util.Log.entryEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("createCrossingSearchSession( ").append(key).append(" , ").append(city).append(")");
        }

        SigSearchQuery searchQuery = new SigSearchQuery$SigSearchQueryBuilder()
                                        .setSearchString(key)
                                        .setSearchOptions(addressSearchOptionsCopy)
                                        .build();
        // The city must be a SigLocation2; any other Location2 implementation makes this cast
        // throw ClassCastException.
        SigLocation2 cityInternal = (SigLocation2) city;
        SearchManagerSession crossingSearchSession = new CrossingSearchSession(searchQuery, cityInternal, locationInfoManager, this, listener);
        crossingSearchSession.start();
        return crossingSearchSession;
    }

    @Override
    public SearchManagerSession createSearchSessionFromQuery(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location, SearchManagerSessionListener listener) {
        SearchManagerListener2ToListenerAdapter wrappedListener = new SearchManagerListener2ToListenerAdapter(listener);

        return createSearchSessionFromQuery(searchQuery, location, wrappedListener);
    }

    @Override
    public SearchManagerSession createSearchSessionFromQuery(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate location, SearchManager$SearchManagerSessionListener2 listener) {
        ComparisonUtil.checkNotNull(searchQuery, "SearchQuery");
        SearchSessionBase searchSession = searchSessionCreator.createSearchSession(searchQuery, location, listener);

        if (searchSession != null) {
            searchSession.start();
        } else {
            listener.onSearchComplete(searchQuery, 0, LocationSearchTask$SearchResultCode.SEARCH_COMPLETE);
        }
        return searchSession;
    }

    @Override
    public SearchManagerSession createLocalSearchNearDestination(LocationSearchTask$SearchQuery searchQuery, SearchManager$SearchManagerSessionListener2 listener) {
        return createLocalSearchSession(searchQuery, searchSessionCreator.getDestination(), listener);
    }

    /**
     * Stops each monitor, which releases its session and results and unregisters it from the route
     * manager, then forgets them all.
     */
    private void clearRoutePoiMonitors() {
        for (RoutePoiMonitor routePoiMonitor : routePoiMonitors) {
            routePoiMonitor.stop();
        }
        routePoiMonitors.clear();
    }

    @Override
    public void addActiveRoutePoiListener(CategoryType category, int maxDistanceFromRouteMeters,
            LocationSearchTask$SearchOptions options, int maxResults, ActiveRoutePoiListener listener) {
        boolean matchingMonitorFound = false;
        for (RoutePoiMonitor routePoiMonitor : routePoiMonitors) {
            if (routePoiMonitor.matchesQuery(category, maxDistanceFromRouteMeters, options, maxResults)) {
                routePoiMonitor.addListener(listener);
                matchingMonitorFound = true;
                break;
            }
        }

        if (!matchingMonitorFound) {
            RoutePoiMonitor routePoiMonitor = new RoutePoiMonitor(this, category, maxDistanceFromRouteMeters, options, maxResults);
            routePoiMonitor.addListener(listener);
            routePoiMonitor.start();
            routePoiMonitors.add(routePoiMonitor);
        }
    }

    @Override
    public void removeActiveRoutePoiListener(CategoryType category, int maxDistanceFromRouteMeters,
            LocationSearchTask$SearchOptions options, int maxResults, ActiveRoutePoiListener listener) {
        List<RoutePoiMonitor> removeList = new ArrayList<RoutePoiMonitor>();
        for (RoutePoiMonitor routePoiMonitor : routePoiMonitors) {
            if (routePoiMonitor.matchesQuery(category, maxDistanceFromRouteMeters, options, maxResults)) {
                // removeListener reports an empty set even when this listener was not present, so
                // an already empty monitor is removed too.
                if (routePoiMonitor.removeListener(listener)) {
                    removeList.add(routePoiMonitor);
                }
            }
        }

        for (RoutePoiMonitor routePoiMonitor : removeList) {
            routePoiMonitor.stop();
            routePoiMonitors.remove(routePoiMonitor);
        }

    }

    @Override
    public String persistSearchAdapter(LocationSearchTask$SearchAdapter results) {
        String key = "SearchManager.SearchAdapterKey_" + ++nextPersistedSearchAdapterKey;
        if (Log.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("Persisting search adapter with key ").append(key).append(" with ").append(results.getCount()).append(" results.");
        }
        int count = results.getCount();
        List<SearchResult> persistedList = new ArrayList<SearchResult>(count);
        for (int it = 0; it < count; ++it) {
            SearchResult searchResult = results.getResultAtIndex(it);
            if (null != searchResult) {
                SearchResult copy = searchResult.copy();
                persistedList.add(copy);
            }
        }
        persistedSearchAdapters.put(key, persistedList);
        return key;
    }

    /**
     * With release true the mapping is removed, so the key can be used only once that way. An
     * unknown or already released key throws IllegalStateException.
     */
    private List<SearchResult> getPersistedResults(String key, boolean release) {
        List<SearchResult> searchResults;
        if (release) {
            searchResults = persistedSearchAdapters.remove(key);
        } else {
            searchResults = persistedSearchAdapters.get(key);
        }
        if (null != searchResults) {
            return searchResults;
        }
        throw new IllegalStateException("Retrieving non-persisted SearchAdapter " + key);
    }

    @Override
    public void retrieveSearchAdapter(String key, LocationSearchTask$SearchAdapter results, boolean release) {
        List<SearchResult> persistedList = getPersistedResults(key, release);
        if (Log.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("Retrieving search adapter with key ").append(key).append(" with ").append(persistedList.size()).append(" results.");
        }
        results.clear();
        for (SearchResult searchResult : persistedList) {
            results.appendResult(searchResult);
            if (release) {
                searchResult.release();
            }
        }
        results.notifyChanged();
    }

    @Override
    public void clearPersistedSearchAdapter(String key) {
        List<SearchResult> persistedList = getPersistedResults(key, true);
        for (SearchResult searchResult : persistedList) {
            searchResult.release();
        }
    }

    private void clearPersistedSearchAdapters() {
        // Used on shutdown: releases every stored result of every key before emptying the map.
        for (List<SearchResult> persistedList : persistedSearchAdapters.values()) {
            for (SearchResult searchResult : persistedList) {
                searchResult.release();
            }
        }
        persistedSearchAdapters.clear();
    }

    @Override
    public SearchCache createSearchCache() {
        return new SearchCache(this, getContext().getSystemAdaptation(), 200);
    }

    @Override
    public boolean isUnimportantSearch(LocationSearchTask$SearchQuery searchQuery) {
        return !SearchSessionCreatorPipeline.searchQuerySpecifiesAnFtsSearch(searchQuery) && !searchQuery.getBoolean("com.obsatro.navui.taskkit.search.LocationSearchTask.USE_FILTER_BASED_SEARCH_KEY", false);
    }

    public static <T extends SearchResult> List<T> copyResultList(List<T> resultList) {
        // Copies each result in order; the unchecked cast relies on copy() returning the same type
        // as its source, and the caller owns the new copies.
        List<T> copy = new ArrayList<T>(resultList.size());
        for (T result : resultList) {
            @SuppressWarnings("unchecked")
            T resultCopy = (T) result.copy();
            copy.add(resultCopy);
        }
        return copy;
    }

    @Override
    public void storeRecentSearchResult(SearchResult result) {
        // Results stored before the store exists are not kept.
        if (hierarchicalSearchStore != null) {
            hierarchicalSearchStore.addRecentSearchResult(result);
        }
    }

    /**
     * Presents a Listener2 to sessions while forwarding to an old-style listener, which expects
     * results split into typed lists.
     */
    private static final class SearchManagerListener2ToListenerAdapter implements SearchManager$SearchManagerSessionListener2 {

        private final SearchManagerSessionListener listener;

        SearchManagerListener2ToListenerAdapter(SearchManagerSessionListener listener) {
            this.listener = listener;
        }

        private static <T, U> List<T> toGenericList(List<U> fromList) {
            // Builds a new list cast element by element; generics are erased, so no check happens
            // here and a wrong element type fails only where it is read.
            List<T> newList = new ArrayList<T>(fromList.size());
            for (U u : fromList) {
                @SuppressWarnings("unchecked")
                T cast = (T) u;
                newList.add(cast);
            }
            return newList;
        }

        @Override
        public final void onNewResults(LocationSearchTask$SearchQuery searchQuery, List<SearchResult> results, SearchResult$ResultDisplayLocation displayLocation) {
            if (results.isEmpty()) {
                switch (displayLocation) {
                case ADDRESS:
                    listener.onAddressResultsChanged(searchQuery, Collections.<AddressSearchResult>emptyList());
                    break;
                case POI:
                    listener.onPoiResultsChanged(searchQuery, Collections.<PoiSearchResult>emptyList());
                    break;
                default:
                    throw new IllegalStateException("Unknown ResultDisplayException " + displayLocation);
                }
            } else {
                SearchResult firstResult = results.get(0);
                if (firstResult instanceof CitySearchResult) {
                    List<CitySearchResult> castResults = toGenericList(results);
                    listener.onCityResultsChanged(searchQuery, castResults);
                } else if (firstResult instanceof AddressSearchResult) {
                    List<AddressSearchResult> castResults = toGenericList(results);
                    listener.onAddressResultsChanged(searchQuery, castResults);
                } else if (firstResult instanceof PoiSearchResult) {
                    List<PoiSearchResult> castResults = toGenericList(results);
                    listener.onPoiResultsChanged(searchQuery, castResults);
                } else if (firstResult instanceof PoiCategorySearchResult) {
                    List<PoiCategorySearchResult> castResults = toGenericList(results);
                    listener.onPoiCategoryResultsChanged(searchQuery, castResults);
                }
            }
        }

        @Override
        public final void onSearchCreated(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchSession session) {
            listener.onSearchCreated(query, session);
        }

        @Override
        public final void onSearchComplete(LocationSearchTask$SearchQuery query, int searchSessionId, LocationSearchTask$SearchResultCode resultCode) {
            listener.onSearchComplete(query, searchSessionId, resultCode);
        }

        @Override
        public final void onSearchError(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchError error) {
            listener.onSearchError(query, error);
        }

        @Override
        public final void onSearchInformation(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchInformation searchInformation, String message, SearchResult relatedResult) {
            listener.onSearchInformation(query, searchInformation, message, relatedResult);
        }
    }

    /**
     * Reacts to active route changes by running a route-related search with a fixed query. It
     * keeps its own copies of the POIs found so far and gives listeners further copies, which are
     * released right after notification, so a listener must copy anything it keeps.
     */
    private static final class RoutePoiMonitor implements SearchManager$SearchManagerSessionListener2, ActiveRouteListener {

        /**
         * Current route search, read and replaced under resultsLock, and released once replaced or
         * stopped.
         */
        private SearchManagerSession activeSession;

        /**
         * Accumulates result copies across onNewResults calls until a new session, route change,
         * error or stop clears them.
         */
        private final List<PoiSearchResult> results = new ArrayList<PoiSearchResult>();
        private final LocationSearchTask$SearchQuery query;
        /**
         * A set, so adding the same listener twice has no effect, and the copy-on-write iteration
         * in notifyListeners tolerates adds and removes meanwhile.
         */
        private final Collection<ActiveRoutePoiListener> listeners = new CopyOnWriteArraySet<ActiveRoutePoiListener>();

        private final Object resultsLock = new Object();

        final SearchManagerImpl owner;

        /**
         * Builds the query once from the request: category, radius in meters, max results, an
         * empty search string and the category name.
         */
        RoutePoiMonitor(SearchManagerImpl ourTask, CategoryType category, int maxDistanceFromRouteMeters, LocationSearchTask$SearchOptions options, int maxResults) {
            owner = ourTask;
            if (Log.debugEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("Creating RoutePoiMonitor for category ").append(category.name())
                        .append(" maximum ").append(maxResults).append(" results");
            }

            SigSearchQuery$SigSearchQueryBuilder queryBuilder = new SigSearchQuery$SigSearchQueryBuilder();
            queryBuilder.setPoiCategory(category);
            queryBuilder.setSearchRadius(maxDistanceFromRouteMeters);
            // Copies the shared static set so the option added below stays with this monitor.
            // Example: null options give KEEP_SEARCH_UPDATED, SEARCH_POIS and SEARCH_ALONG_ROUTE.
            EnumSet<LocationSearchTask$SearchOptions> queryOptions = EnumSet.copyOf(routePoiSearchOptions);
            if (options != null) {
                queryOptions.add(options);
            } else {

                queryOptions.add(LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE);
            }
            queryBuilder.setSearchOptions(queryOptions);
            queryBuilder.setMaxResultCount(maxResults);
            queryBuilder.setSearchString("");
            queryBuilder.setPoiCategoryName(category.name());
            query = queryBuilder.build();
        }

        @Override
        public final void onNewResults(LocationSearchTask$SearchQuery unusedQuery, List<SearchResult> newResults, SearchResult$ResultDisplayLocation ignored) {
            if (!ComparisonUtil.collectionIsEmpty(newResults)) {
                List<PoiSearchResult> copies;
                synchronized (resultsLock) {
                    for (SearchResult searchResult : newResults) {

                        PoiSearchResult copy = (PoiSearchResult) searchResult.copy();
                        SigPoi2 sigPoi2 = (SigPoi2) copy.getLocation();
                        sigPoi2.setSearchData("", Poi2$SearchTarget.ALONG_ROUTE);
                        results.add(copy);
                    }
                    // Counts the accumulated total, not this batch. Example: max 5, three held,
                    // three more arrive: six is over five and this throws.
                    if (results.size() > query.getMaxResultCount()) {
                        throw new IllegalStateException("Asked for max " + query.getMaxResultCount() + " results but got " + results.size());
                    }
                    copies = copyResults();
                }
                notifyListeners(copies);
                releaseResults(copies);
            }
        }

        /**
         * The listener gets the current snapshot before it joins the set, so it starts from the
         * present state and not from empty.
         */
        final void addListener(ActiveRoutePoiListener listener) {
            List<PoiSearchResult> copies = copyResults();
            listener.onPoisFound(copies, this.query.getPoiCategory());
            releaseResults(copies);
            listeners.add(listener);
        }

        /**
         * Returns whether the monitor has no listeners left, which tells the manager to stop it.
         */
        final boolean removeListener(ActiveRoutePoiListener listener) {
            listeners.remove(listener);
            return listeners.isEmpty();
        }

        /**
         * Every listener receives the same list instance.
         */
        private void notifyListeners(List<PoiSearchResult> results) {
            for (ActiveRoutePoiListener listener : listeners) {
                listener.onPoisFound(results, query.getPoiCategory());
            }
        }

        @Override
        public final void onSearchComplete(LocationSearchTask$SearchQuery unusedQuery, int ignored, LocationSearchTask$SearchResultCode resultCode) {
            boolean noResults;
            synchronized (resultsLock) {
                if (Log.debugEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("RoutePoiMonitor onSearchComplete with ").append(results.size()).append(" results");
                }
                noResults = results.isEmpty();
            }
            if (noResults) {

                notifyListeners(Collections.<PoiSearchResult>emptyList());
            }
        }

        @Override
        public final void onSearchInformation(LocationSearchTask$SearchQuery unusedQuery, LocationSearchTask$SearchInformation information, String message, SearchResult relatedResult) {
        }

        @Override
        public final void onSearchError(LocationSearchTask$SearchQuery unusedQuery, LocationSearchTask$SearchError error) {
            if (Log.debugEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("onSearchError").append(error);
            }
            clearResults();
            notifyListeners(Collections.<PoiSearchResult>emptyList());
        }

        final boolean matchesQuery(CategoryType category, int maxDistanceFromRouteMeters, LocationSearchTask$SearchOptions options, int maxResults) {
            // null options stand for SEARCH_ALONG_ROUTE, as in the constructor
            LocationSearchTask$SearchOptions effectiveOptions = options != null ? options : LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE;
            // All four parameters must match. Options are checked by membership in the query's
            // set, so passing KEEP_SEARCH_UPDATED or SEARCH_POIS also matches a monitor with equal
            // other values, because every query's set holds both.
            return query.getPoiCategory() == category && query.getSearchRadius() == maxDistanceFromRouteMeters && query.getOptions().contains(effectiveOptions) && query.getMaxResultCount() == maxResults;
        }

        /**
         * Only clears results and subscribes to route changes; searches begin in onActiveRoute.
         */
        final void start() {
            clearResults();
            owner.routeManager.addActiveRouteListener(this);
        }

        /**
         * Detaches the session, clears results and unsubscribes under the lock, then releases the
         * old session after the lock is let go.
         */
        final void stop() {
            SearchManagerSession previousSession = null;
            synchronized (resultsLock) {
                if (activeSession != null) {
                    previousSession = activeSession;
                    activeSession = null;
                }
                clearResults();
                owner.routeManager.removeActiveRouteListener(this);
            }
            if (previousSession != null) {
                previousSession.release();
            }
        }

        /**
         * Deep-copies the results under the lock; the caller owns the copies and must release
         * them.
         */
        private List<PoiSearchResult> copyResults() {
            List<PoiSearchResult> copies;
            synchronized (resultsLock) {
                copies = copyResultList(results);
            }
            return copies;
        }

        /**
         * Accepts null so callers can pass a snapshot that may not exist.
         */
        private static void releaseResults(List<PoiSearchResult> results) {
            if (results != null) {
                for (PoiSearchResult result : results) {
                    result.release();
                }
            }
        }

        @Override
        public final void onSearchCreated(LocationSearchTask$SearchQuery unusedQuery, LocationSearchTask$SearchSession ignored) {
            clearResults();
        }

        /**
         * Releases each held copy before emptying the list, so no released object stays in it.
         */
        private void clearResults() {
            synchronized (resultsLock) {
                releaseResults(results);
                results.clear();
            }
        }

        @Override
        public final void onActiveRoute(Route newRoute) {
            SearchManagerSession previousSession = null;
            List<PoiSearchResult> routePoisToNotify = null;
            synchronized (resultsLock) {
                if (activeSession != null) {
                    previousSession = activeSession;
                    activeSession.stopResults();
                    activeSession = null;
                    clearResults();
                    routePoisToNotify = Collections.<PoiSearchResult>emptyList();
                }

                if (newRoute != null) {
                    activeSession = owner.searchSessionCreator.createRouteRelatedSearchSession(query, false, this);
                    if (activeSession != null) {
                        activeSession.start();
                    }
                }
            }
            if (routePoisToNotify != null) {
                notifyListeners(routePoisToNotify);
            }
            if (previousSession != null) {
                previousSession.release();
            }
        }
    }
}
