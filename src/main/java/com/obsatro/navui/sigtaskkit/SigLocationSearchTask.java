/*
 * Implements the location search task on top of the search, location info, map selection and
 * current position managers. String searches create a session handler that is registered in
 * activeSessions under sessionLock and passed to the search manager, whose events the handler
 * reposts as callbacks; adapter-bundle searches first build a SearchResultPipeline and may be
 * answered from a lazily created SearchCache. POI and category lookups hand small callback objects
 * to the location info manager, which post themselves back through the task. A shared released
 * flag, also used as the key for many posted callbacks, stops delivery after release.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MetadataPurpose;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$PoiCategoryChangedListener;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapArea;
import com.obsatro.navui.sigtaskkit.search.SearchCache;
import com.obsatro.navui.sigtaskkit.search.SearchResultPipeline;
import com.obsatro.navui.sigtaskkit.search.SigCountrySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchResult$InternalSerializableSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchSession;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CountrySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$CoordinateSearchListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$LocationSearchCategoriesCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$LocationSearchPoiDetailedInfoCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoriesChangedListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoryCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoryResultCreatedCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiResultCreatedCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapterBundle;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener2;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SelectedMapAreasCallback;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CoordinateUtils;
import com.obsatro.navui.util.CoordinateUtils;
import com.obsatro.navui.util.CoordinateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingStringListStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of {@link LocationSearchTask}.
 */
public final class SigLocationSearchTask extends SigTask implements
        LocationInfoManager$PoiCategoryChangedListener, LocationSearchTask {

    /**
     * Source of limits such as the maximum search string length.
     */
    private final LocationSearchInternals internals;

    /**
     * Indicates if the task has been released.
     */
    final AtomicBoolean released = new AtomicBoolean();

    /**
     * Listeners that are notified of the map areas and the areas selected for search.
     */
    final CopyOnWriteArraySet<LocationSearchTask$SelectedMapAreasCallback> areasInMapListeners =
            new CopyOnWriteArraySet<LocationSearchTask$SelectedMapAreasCallback>();

    /**
     * The cached search results which can be used to perform the same search
     * again.
     */
    private SearchCache searchCache;

    /**
     * Listens for map activation and changes of the search country setting. It is only registered while there are
     * areasInMapListeners.
     */
    private final SigLocationSearchTask$MapCountryCallbackHandler mapCountryCallbackHandler =
            new SigLocationSearchTask$MapCountryCallbackHandler(this);

    /**
     * The same object as released, typed as a plain Object; it is the key given to postRunnable2
     * by the category and map area notifications, so release() cancels all of them with one
     * cancelCallbacks call.
     */
    final Object releasedFlag = released;
    /**
     * Guards activeSessions and the check-then-add in registerSession against release setting the
     * released flag in between.
     */
    final Object sessionLock = new Object();
    /**
     * Sessions still running; a handler removes itself on cancel, on error and on completion
     * without KEEP_SEARCH_UPDATED.
     */
    final List<SigLocationSearchTask$SearchSessionEventHandlerBase<?>> activeSessions =
            new ArrayList<SigLocationSearchTask$SearchSessionEventHandlerBase<?>>();
    /**
     * Copy-on-write so the posted change notification can iterate while listeners are added or
     * removed.
     */
    final Set<LocationSearchTask$PoiCategoriesChangedListener> poiCategoriesListeners =
            new CopyOnWriteArraySet<LocationSearchTask$PoiCategoriesChangedListener>();

    final CurrentPositionManager currentPositionManager;
    final LocationInfoManager locationInfoManager;
    private final SearchManager searchManager;
    final MapSelectionManager mapSelectionManager;

    /**
     * Store for settings representing the map countries that are selected for search
     */
    final SettingStringListStore searchCountryStore;

    public SigLocationSearchTask(final SigTaskContext taskContext) {
        super(taskContext);
        internals = taskContext.getInternalsProvider().getInternalHandler(LocationSearchInternals.class);
        currentPositionManager = taskContext.getManager(CurrentPositionManager.class);
        locationInfoManager = taskContext.getManager(LocationInfoManager.class);
        searchManager = taskContext.getManager(SearchManager.class);
        mapSelectionManager = taskContext.getManager(MapSelectionManager.class);
        // Reads and writes the selected search countries as a list of strings in the system
        // settings, under a fixed key.
        searchCountryStore = new SettingStringListStore(taskContext.getSystemAdaptation().getSettings(
                "com.obsatro.navui.settings"), "com.obsatro.navui.search.search_country",
                1);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.LocationSearchTask";
    }

    @Override
    public final void initialize() {
        // Resets the flag that release() sets, so registerSession accepts sessions and the posted
        // notifications deliver again.
        released.set(false);
    }

    /**
     * Order matters here. Sessions are cancelled first, then pending posted callbacks are dropped,
     * the cache is cleared and listeners are removed. The released flag is set while the session
     * lock is still held, right after the sessions are cancelled.
     */
    @Override
    public final void release() {
        super.release();
        synchronized (sessionLock) {
            if (!activeSessions.isEmpty()) {
                // Iterates over a copy because each cancel() removes its own handler from
                // activeSessions.
                Iterator<SigLocationSearchTask$SearchSessionEventHandlerBase<?>> iterator =
                        new ArrayList<SigLocationSearchTask$SearchSessionEventHandlerBase<?>>(
                        activeSessions).iterator();
                while (iterator.hasNext()) {
                    iterator.next().cancel();
                }
                // Every handler's cancel removes it from the list, so anything left here means a
                // handler stayed registered, and release fails loudly.
                if (!activeSessions.isEmpty()) {
                    throw new IllegalStateException("There are still " + activeSessions.size()
                            + " registered after release()!");
                }
            }
            // Set while still holding sessionLock, so a concurrent registerSession either ran
            // before and was cancelled by the loop above, or runs after, sees the flag and cancels
            // its own session.
            released.set(true);
        }
        cancelCallbacks(releasedFlag);
        // Only the contents are cleared; the cache object itself is kept for later searches.
        if (searchCache != null) {
            searchCache.clearCache();
        }
        locationInfoManager.removePoiCategoryChangedNotificationListener(this);
        // remove any pending calls
        getContext().getSystemAdaptation().removeCallbacks(this);
        released.set(true);
    }

    /**
     * Created on first use by the search manager and never replaced afterwards; clearSearchCache
     * and release only empty it.
     */
    final SearchCache getSearchCache() {
        if (searchCache == null) {
            searchCache = searchManager.createSearchCache();
        }

        return searchCache;
    }

    @Override
    public final LocationSearchTask$SearchSession queryFromSearchString(final LocationSearchTask$SearchQuery searchQuery,
            final Wgs84Coordinate searchLocation, final LocationSearchTask$SearchStringResultListener resultListener) {
        if (Log.entryEnabled) {
            new StringBuilder("queryFromSearchString(), searchQuery: ").append(searchQuery);
        }
        SigLocationSearchTask$SearchSessionEventHandler eventHandler =
                new SigLocationSearchTask$SearchSessionEventHandler(this, resultListener);
        // Registered before the manager creates the search, so release() can find and cancel it;
        // on a released task registerSession cancels it at once, and the manager call below still
        // happens.
        registerSession(eventHandler);
        // The handler is the manager's session listener; the manager reports query and session
        // through onSearchCreated, then results and completion through the handler's callbacks.
        searchManager.createSearchSessionFromQuery(searchQuery, searchLocation, eventHandler);
        return eventHandler;
    }

    /**
     * Same flow as the public query above but for the newer result listener type; the bundle
     * search passes the pipeline's result listener here.
     */
    private LocationSearchTask$SearchSession startSearchSession(final LocationSearchTask$SearchQuery searchQuery,
            final Wgs84Coordinate searchLocation, final LocationSearchTask$SearchStringResultListener2 resultListener) {
        if (Log.entryEnabled) {
            new StringBuilder("queryFromSearchString(), searchQuery: ").append(searchQuery);
        }
        SigLocationSearchTask$SearchSessionEventHandler2 eventHandler =
                new SigLocationSearchTask$SearchSessionEventHandler2(this, resultListener);
        registerSession(eventHandler);
        searchManager.createSearchSessionFromQuery(searchQuery, searchLocation, eventHandler);
        return eventHandler;
    }

    @Override
    public final LocationSearchTask$SearchSession queryLocalSearchFromSearchString(
            final LocationSearchTask$SearchQuery searchQuery, final Wgs84Coordinate searchLocation,
            final LocationSearchTask$SearchStringResultListener resultListener) {
        if (Log.entryEnabled) {
            new StringBuilder("queryFromSearchString(), searchQuery: ").append(searchQuery);
        }
        SigLocationSearchTask$SearchSessionEventHandler eventHandler =
                new SigLocationSearchTask$SearchSessionEventHandler(this, resultListener);
        registerSession(eventHandler);
        // Near-destination searches do not pass searchLocation on; every other local search is
        // centred on it.
        if (searchQuery.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION)) {
            searchManager.createLocalSearchNearDestination(searchQuery, eventHandler);
        } else {
            searchManager.createLocalSearchSession(searchQuery, searchLocation, eventHandler);
        }
        return eventHandler;
    }

    /**
     * Local-search counterpart of startSearchSession for the newer listener type, with the same
     * near-destination branch; used by the local bundle search.
     */
    private LocationSearchTask$SearchSession startLocalSearchSession(final LocationSearchTask$SearchQuery searchQuery,
            final Wgs84Coordinate searchLocation, final LocationSearchTask$SearchStringResultListener2 resultListener) {
        if (Log.entryEnabled) {
            new StringBuilder("queryFromSearchString(), searchQuery: ").append(searchQuery);
        }
        SigLocationSearchTask$SearchSessionEventHandler2 eventHandler =
                new SigLocationSearchTask$SearchSessionEventHandler2(this, resultListener);
        registerSession(eventHandler);
        if (searchQuery.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION)) {
            searchManager.createLocalSearchNearDestination(searchQuery, eventHandler);
        } else {
            searchManager.createLocalSearchSession(searchQuery, searchLocation, eventHandler);
        }
        return eventHandler;
    }

    @Override
    public final LocationSearchTask$SearchSession queryFromSearchString(final LocationSearchTask$SearchQuery searchQuery,
            final SearchResult geoLocation, final LocationSearchTask$SearchStringResultListener resultListener) {
        // Only SigSearchResult instances are accepted, any other type fails the cast; the search
        // is centred on the result's coordinates.
        return queryFromSearchString(searchQuery, ((SigSearchResult) geoLocation).getCoordinates(), resultListener);
    }

    @Override
    public final LocationSearchTask$SearchSession queryFromSearchString(final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchStringResultListener resultListener) {
        // Centred on whatever position the current position manager reports at call time.
        return queryFromSearchString(searchQuery, currentPositionManager.getCurrentPosition(), resultListener);
    }

    @Override
    public final LocationSearchTask$SearchSession queryFromSearchStringForHouseNumbers(final String streetName,
            final AddressSearchResult streetResult, final LocationSearchTask$SearchStringResultListener resultListener) {
        if (Log.entryEnabled) {
            new StringBuilder("queryFromSearchStringForHouseNumbers( ").append(streetName).append(" , ")
                    .append(streetResult);
        }
        SigLocationSearchTask$SearchSessionEventHandler eventHandler =
                new SigLocationSearchTask$SearchSessionEventHandler(this, resultListener);
        registerSession(eventHandler);
        // House number searches take the street result in place of a location; the handler is
        // registered first, as for every search.
        searchManager.createHouseNumberSearchSession(streetName, streetResult, eventHandler);
        return eventHandler;
    }

    @Override
    public final LocationSearchTask$SearchSession queryFromSearchStringForCrossing(final String searchedCrossingName,
            final Location2 intersectingStreetLocation,
            final LocationSearchTask$SearchStringResultListener resultListener) {
        if (Log.entryEnabled) {
            new StringBuilder("queryFromSearchStringForCrossing( ").append(searchedCrossingName).append(" , ")
                    .append(intersectingStreetLocation);
        }
        SigLocationSearchTask$SearchSessionEventHandler eventHandler =
                new SigLocationSearchTask$SearchSessionEventHandler(this, resultListener);
        registerSession(eventHandler);
        searchManager.createCrossingSearchSession(searchedCrossingName, intersectingStreetLocation, eventHandler);
        return eventHandler;
    }

    /**
     * Crossing search for the newer listener type, used by the adapter variant further down.
     */
    private LocationSearchTask$SearchSession startCrossingSearchSession(final String searchedCrossingName,
            final Location2 intersectingStreetLocation,
            final LocationSearchTask$SearchStringResultListener2 resultListener) {
        if (Log.entryEnabled) {
            new StringBuilder("queryFromSearchStringForCrossing( ").append(searchedCrossingName).append(" , ")
                    .append(intersectingStreetLocation);
        }
        SigLocationSearchTask$SearchSessionEventHandler2 eventHandler =
                new SigLocationSearchTask$SearchSessionEventHandler2(this, resultListener);
        registerSession(eventHandler);
        searchManager.createCrossingSearchSession(searchedCrossingName, intersectingStreetLocation, eventHandler);
        return eventHandler;
    }

    @Override
    public final Comparator<SearchResult> getSearchResultComparator() {
        return SigSearchSession.scoreComparator;
    }

    @Override
    public final void createPoiCategorySearchResultFromId(final String categoryId,
            final LocationSearchTask$PoiCategoryResultCreatedCallback callback) {

        if (categoryId == null) {
            throw new IllegalArgumentException("Category id must be non-null");
        }

        // For example, an id of the form prefix:42 splits into two parts and yields the code 42;
        // an id without a colon, or with more than one, leads to no callback at all.
        String[] idArray = categoryId.split(":");
        // The numeric category code follows the ':' separator
        if (idArray.length == 2) {
            try {
                // A code that is not a number throws here and is reported to the callback as a
                // null result in the catch below.
                Long categoryIdLong = Long.parseLong(idArray[1]);
                Set<Long> categoryIdSet = new HashSet<Long>(1);
                categoryIdSet.add(categoryIdLong);
                final SigPoiCategorySearchResult poiCategorySearchResult = new SigPoiCategorySearchResult(
                        Long.parseLong(idArray[1]), locationInfoManager);
                // The callback is invoked only after the manager reports the list for this code as
                // complete, through the posted notification.
                locationInfoManager.getCategoryList(
                        categoryIdSet,
                        new SigLocationSearchTask$PoiCategorySearchResultNotification(this, poiCategorySearchResult,
                                callback, releasedFlag));
            } catch (NumberFormatException e) {
                // Invalid categoryCode format
                callback.onPoiCategory(null);
            }
        }
    }

    @Override
    public final void createPoiSearchResult(final Location2 location, final int distance, final String poiName,
            final PoiCategory.CategoryType poiCategoryType, final LocationSearchTask$PoiResultCreatedCallback callback) {
        // A null location is ignored and the callback is never called; the distance becomes the
        // result index of the created POI result.
        if (location != null) {
            new SigLocationSearchTask$PoiCreator(this, location, distance, poiName, poiCategoryType, callback)
                    .fetchCategory();
        }
    }

    @Override
    public final int getMaxSearchStringLength() {
        return internals.getMaxSearchStringLength();
    }

    @Override
    public final void getLocationByCoordinateString(final String searchString, final float distanceThreshold,
            final LocationSearchTask$CoordinateSearchListener callback) {
        // The listener is required and is checked before any parsing.
        ComparisonUtil.checkNotNull(callback, "listener");
        Wgs84Coordinate coordinate = null;
        // A string that isNotEmpty rejects leaves coordinate null and goes to the partial-match
        // branch below; a string the parser rejects reports invalid values at once.
        try {
            if (ComparisonUtil.isNotEmpty(searchString)) {
                coordinate = CoordinateUtils.parseCoordinateString(searchString);
            }
        } catch (IllegalArgumentException exception) {
            // Each failure path first reports a null map-matched location and then the specific
            // reason.
            callback.onMapMatchedLocationFound(searchString, null);
            callback.onCoordinateValuesInvalid(searchString);
            return;
        }

        if (coordinate != null) {
            MapDetails activeMap = mapSelectionManager.getActiveMapDetails();
            // Without an active map every coordinate counts as out of bounds.
            boolean coordinateInBounds = activeMap != null ? activeMap.getBoundingBox()
                    .contains(coordinate) : false;
            if (coordinateInBounds) {
                // The lookup object posts itself to the system adaptation when the locations
                // arrive and notifies the listener from there, checking the released flag first.
                locationInfoManager.getLocationByCoordinate(coordinate,
                        new SigLocationSearchTask$LocationByCoordinateLookup(searchString, getContext(), callback,
                                released, distanceThreshold, coordinate));
            } else {
                callback.onMapMatchedLocationFound(searchString, null);
                callback.onCoordinateOutOfMapBounds(searchString);
            }
        } else {
            // If the coordinate is not in a valid format it might be
            // because it's still being entered. We try to determine
            // what coordinate type it could be to provide better feedback
            // to the user.
            callback.onMapMatchedLocationFound(searchString, null);
            // A decimal validation error takes precedence; only when the decimal check finds no
            // error is the guessed coordinate type reported.
            CoordinateUtils.CoordinateType coordinateType = CoordinateUtils.getPossibleCoordinateType(searchString);
            CoordinateUtils.CoordinateParseError coordinateParseError =
                    CoordinateUtils.validateDecimalCoordinate(searchString);
            if (coordinateParseError != null) {
                callback.onCoordinateSearchError(searchString, coordinateParseError);
            } else {
                callback.onPartialCoordinateTypeMatch(searchString, coordinateType);
            }
        }
    }

    /**
     * Cancels all registered search sessions whose search query equals the given query.
     *
     * @param searchQuery the query of the sessions to cancel.
     */
    @Override
    public final void cancelSearch(LocationSearchTask$SearchQuery searchQuery) {
        // Each session's cancel takes sessionLock again, which works because Java monitors are
        // reentrant.
        synchronized (sessionLock) {
            // Iterate over a copy as cancelling a session removes it from activeSessions.
            for (SigLocationSearchTask$SearchSessionEventHandlerBase<?> session :
                    new ArrayList<SigLocationSearchTask$SearchSessionEventHandlerBase<?>>(activeSessions)) {
                // Matching uses equals on the recorded query, so an equal but distinct query
                // object also cancels the session.
                if (session.getSearchQuery().equals(searchQuery)) {
                    session.cancel();
                }
            }
        }
    }

    /**
     * Adds the session under sessionLock, so it cannot be added after release() has emptied
     * activeSessions and set the released flag.
     */
    private void registerSession(SigLocationSearchTask$SearchSessionEventHandlerBase<?> session) {
        synchronized (sessionLock) {
            if (!released.get()) {
                activeSessions.add(session);
            } else {
                // The task has been released, so any new search sessions are cancelled immediately.
                session.cancel();
            }
        }
    }

    /**
     * Fetches additional information about a given POI.
     *
     * @param poi The POI to fetch extra information for.
     * @param poiDetailsCallback The callback to receive the result.
     */
    @Override
    public final void getPoiDetailedInformation(final Poi2 poi,
            final LocationSearchTask$LocationSearchPoiDetailedInfoCallback poiDetailsCallback) {
        // The POI must be a SigPoi2, as the reference copies it; the reference is the manager's
        // callback and posts one notification per listener.
        locationInfoManager.getPoiDetailedInformation(poi,
                new SigLocationSearchTask$LocationSearchPoiDetailedInfoReference(this, poiDetailsCallback,
                        (SigPoi2) poi));
    }

    @Override
    public final SearchResult retrieveSearchResult(SearchResult$SerializableSearchResult searchResult) {
        SearchResult result = null;
        // A null serializable result gives null back; any other must be the task kit's internal
        // serializable type, which rebuilds the result through the location info manager.
        if (null != searchResult) {
            SigSearchResult$InternalSerializableSearchResult internalResult =
                    (SigSearchResult$InternalSerializableSearchResult) searchResult;
            result = internalResult.retrieveSearchResult(locationInfoManager);
        }
        return result;
    }

    @Override
    public final void queryForPoiSubcategories(final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchStringResultListener2 resultListener) {

        // The parent category is read from the query under a fixed key and must be a
        // SigPoiCategory; the session object receives the child categories.
        SigPoiCategory poiCategory = (SigPoiCategory) searchQuery
                .getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY");
        locationInfoManager.getChildPoiCategories(poiCategory.getCategoryCode(),
                new SigLocationSearchTask$PoiSubcategorySession(this, searchQuery, resultListener));
    }

    /**
     * Get a list of poi categories by category type.
     */
    @Override
    public final void getPoiCategoriesByType(final PoiCategory.CategoryType categoryType,
            final LocationSearchTask$LocationSearchCategoriesCallback categoriesCallback) {
        // Both the AtomicBoolean and the same object as a posting key are handed over: one is
        // checked, the other is the key used when posting.
        locationInfoManager.getPoiCategoriesByStandardType(categoryType,
                new SigLocationSearchTask$PoiCategoriesNotification(this, categoriesCallback, categoryType,
                        released, releasedFlag));
    }

    /**
     * Builds the pipeline that feeds results to the adapters and the callback, sharing the task's
     * search cache, and tells each adapter about the new search before the caller starts the
     * search itself.
     */
    private SearchResultPipeline createSearchPipeline(final LocationSearchTask$SearchQuery searchQuery,
            final Wgs84Coordinate searchLocation, final LocationSearchTask$SearchAdapterBundle adapters,
            final LocationSearchTask$SearchEventCallback callback) {

        final SearchResultPipeline pipeline = new SearchResultPipeline(adapters, searchQuery, searchLocation, callback,
                getSearchCache());

        for (final LocationSearchTask$SearchAdapter adapter : adapters.getAllAdapters()) {
            adapter.onNewSearchStarted(searchQuery);
        }
        return pipeline;
    }

    @Override
    public final LocationSearchTask$SearchSession searchWithLocationUsingAdapterBundle(
            final LocationSearchTask$SearchQuery searchQuery, final Wgs84Coordinate searchLocation,
            final LocationSearchTask$SearchAdapterBundle adapters, final LocationSearchTask$SearchEventCallback callback) {
        // The pipeline is built and the adapters are told of the new search even on a cache hit,
        // before the cache is checked.
        final SearchResultPipeline pipeline = createSearchPipeline(searchQuery, searchLocation, adapters, callback);
        LocationSearchTask$SearchSession searchSession = null;
        boolean cacheHit = false;
        final SearchCache cache = getSearchCache();
        // On a cache hit no manager search is started: the cached results are replayed into the
        // adapters from a posted runnable, and the caller gets a session whose cancel does
        // nothing.
        if (cache.cacheContainsResultsForQuery(searchQuery, searchLocation)) {
            cacheHit = true;
            // lockCache() means that the data can not be cleared from the cache until unlockCache() is called.
            cache.lockCache();
            // Posted with the task itself as key rather than the released flag.
            postRunnable2(
                    new Runnable() {
                        @Override
                        public void run() {
                            // getSearchCache returns the same object as cache above, because the
                            // task never replaces the cache once created.
                            getSearchCache().retrieveResults(searchQuery, searchLocation, adapters);

                            // The match count reported is the adapters' total after the replay.
                            callback.onSearchComplete(searchQuery, adapters.getTotalResultCount(),
                                    LocationSearchTask$SearchResultCode.SEARCH_COMPLETE);
                            // Unlocked only after the callback, so the cache cannot be cleared
                            // while results are replayed.
                            cache.unlockCache();
                            if (EventLog.enabled) {
                                EventLog.logEvent(EventType.SEARCH_COMPLETE);
                            }
                        }
                    }, this);
        }

        // Start a search using the search manager.
        searchSession = cacheHit ? new SigLocationSearchTask$CachedSearchSession(searchQuery) : startSearchSession(
                searchQuery, searchLocation, pipeline.getResultListener());

        return searchSession;
    }

    @Override
    public final LocationSearchTask$SearchSession queryFromSearchStringForCrossingUsingAdapter(
            final String searchedCrossingName, final Location2 intersectingStreetLocation,
            final LocationSearchTask$SearchAdapter adapter, final LocationSearchTask$SearchEventCallback callback) {
        // The pipeline for a single adapter has no query or location; the adapter is told of the
        // new search only after the session has started, using the session's own query.
        SearchResultPipeline pipeline =
                new SearchResultPipeline(adapter, null, null, callback, getSearchCache());
        LocationSearchTask$SearchSession session = startCrossingSearchSession(searchedCrossingName,
                intersectingStreetLocation, pipeline.getResultListener());
        adapter.onNewSearchStarted(session.getSearchQuery());
        return session;
    }

    @Override
    public final LocationSearchTask$SearchSession queryLocalSearchFromSearchStringUsingAdapterBundle(
            final LocationSearchTask$SearchQuery searchQuery, final Wgs84Coordinate searchLocation,
            final LocationSearchTask$SearchAdapterBundle adapters, final LocationSearchTask$SearchEventCallback callback) {
        final SearchResultPipeline pipeline = createSearchPipeline(searchQuery, searchLocation, adapters, callback);
        // Unlike the normal bundle search, this path never checks the cache for results to replay.
        return startLocalSearchSession(searchQuery, searchLocation, pipeline.getResultListener());
    }

    @Override
    public final void queryForPoiSubcategoriesUsingAdapter(LocationSearchTask$SearchQuery searchQuery,
            LocationSearchTask$SearchAdapterBundle adapters, LocationSearchTask$SearchEventCallback callback) {
        // Subcategory results flow through the pipeline's result listener, so the adapters receive
        // them like any other results; no search location is used.
        SearchResultPipeline pipeline = createSearchPipeline(searchQuery, null, adapters, callback);
        queryForPoiSubcategories(searchQuery, pipeline.getResultListener());
    }

    @Override
    public final String persistSearchAdapter(LocationSearchTask$SearchAdapter adapter) {
        ComparisonUtil.checkNotNull(adapter, "adapter");
        return searchManager.persistSearchAdapter(adapter);
    }

    @Override
    public final void retrieveSearchAdapter(String key, LocationSearchTask$SearchAdapter adapter,
            boolean clearAdapterFromPersistence) {
        ComparisonUtil.checkNotNull(key, "key");
        ComparisonUtil.checkNotNull(adapter, "adapter");
        searchManager.retrieveSearchAdapter(key, adapter, clearAdapterFromPersistence);
    }

    @Override
    public final void clearPersistedSearchAdapter(String key) {
        ComparisonUtil.checkNotNull(key, "key");
        searchManager.clearPersistedSearchAdapter(key);
    }

    @Override
    public final boolean isUnimportantSearch(LocationSearchTask$SearchQuery searchQuery) {
        return searchManager.isUnimportantSearch(searchQuery);
    }

    @Override
    public final void clearSearchCache() {
        // Only empties an existing cache; none is created here.
        if (searchCache != null) {
            searchCache.clearCache();
        }
    }

    @Override
    public final void addPoiCategoriesChangedListener(final LocationSearchTask$PoiCategoriesChangedListener listener) {
        poiCategoriesListeners.add(listener);
        // Registration follows the set size: the task registers with the manager whenever the set
        // holds exactly one listener after the add.
        if (poiCategoriesListeners.size() == 1) {
            locationInfoManager.addPoiCategoryChangedNotificationListener(this);
        }
    }

    @Override
    public final void removePoiCategoriesChangedListener(
            final LocationSearchTask$PoiCategoriesChangedListener listener) {
        poiCategoriesListeners.remove(listener);
        // Unregisters whenever the set is empty afterwards, even if the listener removed was not
        // in it.
        if (poiCategoriesListeners.isEmpty()) {
            locationInfoManager.removePoiCategoryChangedNotificationListener(this);
        }
    }

    @Override
    public final void onPoiCategoriesChanged() {
        // Listeners are notified from a runnable posted to the system adaptation with this task as
        // key, which release() removes.
        getContext().getSystemAdaptation()
                .postRunnable(new SigLocationSearchTask$PoiCategoriesChangedNotification(this), this);
    }

    @Override
    public final PoiCategory getUpdatedPoiCategoryAfterChange(PoiCategory category) {
        ComparisonUtil.checkNotNull(category, "category");
        // Only categories from this task kit can be refreshed: the code is looked up again and the
        // current category returned; any other category, or a code the manager no longer knows, is
        // rejected.
        if (category instanceof SigPoiCategory) {
            PoiCategory poiCategory = locationInfoManager.getPoiCategory(((SigPoiCategory) category).getCategoryCode());
            if (poiCategory != null) {
                return poiCategory;
            }
        }
        throw new IllegalArgumentException("Unknown PoiCategory " + category);
    }

    /**
     * Find the MapArea for an ISO based country code. Starting at <code>startIndex</code>, each code is matched
     * against the ISO codes of the current list of areas; on a match the sub areas of the matching area are used
     * for the next code.
     *
     * @param code the ISO codes of the area and its parent areas, top level first.
     * @param startIndex the index of the first code to match.
     * @param countryAreas the areas to check for the first code.
     * @param topArea the area returned if there is no code left to match.
     * @return the area matching the last code or null if a code is not found.
     */
    private static MapArea findMapArea(final String[] code, final int startIndex,
            final Collection<MapArea> countryAreas, final MapArea topArea) {

        // With startIndex at or past the end of code, topArea is returned unchanged.
        MapArea selectedArea = topArea;
        Collection<MapArea> areas = countryAreas;
        // Example: codes {A, B} from index 0 pick the area with ISO code A, then search its sub
        // areas for B; if B is missing the result is null, not A.
        for (int i = startIndex; i < code.length; i++) {
            boolean foundMatch = false;
            for (MapArea currentArea : areas) {
                if (currentArea.getIsoCode().equals(code[i])) {
                    areas = currentArea.getSubAreas();
                    selectedArea = currentArea;
                    foundMatch = true;
                    break;
                }
            }
            if (!foundMatch) {
                selectedArea = null;
                break;
            }
        }

        return selectedArea;
    }

    /**
     * Converts the stored search countries into the matching areas of the given list. On a TTC map without any
     * valid stored country the area of the current country, or else the first area, is selected.
     */
    static List<MapArea> getSelectedAreas(final SigLocationSearchTask task, final List<MapArea> areas) {
        // Stored codes that no longer match any area are skipped.
        final List<String> list = task.searchCountryStore.getStringsAsList();

        final List<MapArea> countries = new ArrayList<MapArea>();
        for (final String publicCode : list) {
            final String[] isoCodes = SigMapArea.splitFullCountryCode(publicCode);
            // Each stored string is split into codes from the top level down and matched from the
            // top of the given area list.
            final MapArea mapArea = findMapArea(isoCodes, 0, areas, null);
            if (mapArea != null) {
                countries.add(mapArea);
            }
        }

        MapDetails map = task.mapSelectionManager.getActiveMapDetails();
        // The fallback applies only to TTC maps; on other maps an empty selection is returned as
        // is.
        if (map != null && (map.getMapType() == MapDetails$MapType.TTC) && countries.isEmpty()) {
            // Add the currently configured country if we are on a TTC map
            // and none of the stored configurations are valid.
            final String code = task.currentPositionManager.getCurrentCountry().getCountryCode().getIsoCode();
            // If the current country is not among the areas, the first area is taken, so areas
            // must not be empty on this path.
            final MapArea topArea = findMapArea(new String[] { code }, 0, areas, null);
            if (topArea != null) {
                countries.add(topArea);
            } else {
                // In this case use the first one in the map areas
                countries.add(areas.get(0));
            }
        }
        return countries;
    }

    @Override
    public final void setSelectedAreasForSearch(List<MapArea> selectedAreas) {
        // Each area is stored by its full ISO code with separators, which getSelectedAreas later
        // passes to splitFullCountryCode; every area must be a SigMapArea.
        final List<String> ids = new ArrayList<String>(selectedAreas.size());
        for (final MapArea mapArea : selectedAreas) {
            SigMapArea sigMapArea = (SigMapArea) mapArea;
            ids.add(sigMapArea.getFullIsoCodeWithSeparators());
        }
        searchCountryStore.replaceStrings(ids);
    }

    @Override
    public final void addAreasInMapListener(final LocationSearchTask$SelectedMapAreasCallback listener) {
        // Checked before the add: the map selection and setting listeners are attached only when
        // the first areas listener arrives.
        final boolean addSingleMapChangedListener = areasInMapListeners.isEmpty();

        // Deliver the current map areas to the new listener.
        mapSelectionManager.getMapAreas(MapInfoInternals$MetadataPurpose.SEARCH,
                new SigLocationSearchTask$UpdateSingleCountryListener(this, listener));

        areasInMapListeners.add(listener);
        if (addSingleMapChangedListener) {
            mapSelectionManager.addMapSelectionListener(mapCountryCallbackHandler);
            searchCountryStore.registerSettingListener(mapCountryCallbackHandler);
        }
    }

    @Override
    public final String getAreaListFingerprint(List<MapArea> areas) {
        // Make sure we store the list in a sorted manner
        final Set<String> sortedCodes = new TreeSet<String>();
        // The TreeSet sorts the codes and drops duplicates, so the fingerprint ignores list order;
        // for example, areas with codes B, A, B give AB.
        for (MapArea mapArea : areas) {
            final SigMapArea sigMapArea = (SigMapArea) mapArea;
            final String code = sigMapArea.getFullIsoCode();
            sortedCodes.add(code);
        }

        // Now add all next to each other and form the string
        final StringBuilder resultString = new StringBuilder(areas.size() * 3);
        for (final String code : sortedCodes) {
            resultString.append(code);
        }
        return resultString.toString();
    }

    @Override
    public final void removeAreasInMapListener(final LocationSearchTask$SelectedMapAreasCallback listener) {
        // Managers are detached only when a listener that was present is removed and the set
        // becomes empty.
        if (areasInMapListeners.remove(listener)) {
            if (areasInMapListeners.isEmpty()) {
                mapSelectionManager.removeMapSelectionListener(mapCountryCallbackHandler);
                searchCountryStore.unregisterSettingListener(mapCountryCallbackHandler);
            }
        }
    }

    @Override
    public final void storeRecentSearchResult(SearchResult searchResult) {
        searchManager.storeRecentSearchResult(searchResult);
    }

    @Override
    public final CountrySearchResult getCountrySearchResult(MapArea mapArea) {

        CountrySearchResult countryResult;
        // A SigMapArea supplies its country name; any other area yields a result with its ISO code
        // and an empty name.
        if (mapArea instanceof SigMapArea) {
            final SigMapArea sigMapArea = (SigMapArea) mapArea;
            countryResult = new SigCountrySearchResult(sigMapArea.isoCode, sigMapArea.countryName);
        } else {
            countryResult = new SigCountrySearchResult(mapArea.getIsoCode(), "");
        }

        return countryResult;
    }

    @Override
    public final void getPoiCategory(final long categoryId, final LocationSearchTask$PoiCategoryCallback callback) {
        // The notification reports the category, or null on error, to the callback unless the task
        // has been released.
        locationInfoManager.getPoiCategory(categoryId, new SigLocationSearchTask$PoiCategoryNotification(this, callback));
    }
}
