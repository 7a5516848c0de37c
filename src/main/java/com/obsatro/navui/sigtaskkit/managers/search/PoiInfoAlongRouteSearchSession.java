package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.search.SigPoiSearchResult;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2Info;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiInfoCallback;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/** Search for POI along a route. */
public final class PoiInfoAlongRouteSearchSession extends SigLocationSearchManagerSession
    implements LocationInfoManager$LocationInfoPoiInfoCallback,
               RouteGuidanceTask.ActiveRouteListener,
               RouteGuidanceTask$RouteProgressListener {

    // Search in chunks of 4 km along the route.
    private static final long ROUTE_SEARCH_WINDOW_SIZE = 4000;

    // Use lock object when setting query handle.
    private final Object lock = new Object();

    private final RouteManager routeManager;
    private final GuidanceManager guidanceManager;

    // The start offset of the next window of search (in meters).
    private long windowStart;

    // The search handle of the current search. Only set when a search is running.
    private LocationInfoInternals.QueryHandle queryHandle;

    private final short pageSize;

    /**
     * Travel distance of the active route in meters. 0 when there is no route or summary, which
     * stops any window from being searched.
     */
    private volatile int routeLength;

    // Update as driving position along route changes.
    private final boolean followRoute;
    /**
     * Filled only when KEEP_SEARCH_UPDATED is set. onRouteProgress reads it to detect POIs that
     * have been passed.
     */
    private final List<SigPoi2$SigPoi2Info> foundPois = new ArrayList<>();
    /**
     * Last value computed by hasPoiCategoryVia(). onRouteProgress compares it with a fresh check
     * to see a category via disappear.
     */
    private boolean hasCategoryVia;
    /**
     * Route offset from the previous progress report. Reset to 0 for each new route.
     */
    private int lastProgressOffset;

    // Keep track of the active route.
    private SigRoute activeRoute;

    /**
     * Route offset where the current search started. Result distances are measured ahead of it.
     */
    private long baseRouteOffset;

    /**
     * Create a new PoiInfoAlongRouteSearchSession.
     *
     * @param searchQuery the search query. The start location is not used.
     * @param followRoute
     * @param routeManager
     * @param guidanceManager
     * @param locationInfoManager
     * @param searchSessionControl
     * @param listener a listener that will receive notification of events that happen during the search;
     */
    public PoiInfoAlongRouteSearchSession(final LocationSearchTask$SearchQuery searchQuery,
                                          final boolean followRoute,
                                          final RouteManager routeManager,
                                          final GuidanceManager guidanceManager,
                                          final LocationInfoManager locationInfoManager,
                                          final SearchSessionControl searchSessionControl,
                                          final SearchManager$SearchManagerSessionListener2 listener) {
        super(searchQuery, locationInfoManager, searchSessionControl, listener);
        this.routeManager = routeManager;
        this.guidanceManager = guidanceManager;
        // Always at least 1. For example, a max of 20 results gives pages of 20/8 = 2, and a max
        // of 5 gives 5/8 = 0, raised to 1.
        pageSize = (short) Math.max(1, searchQuery.getMaxResultCount() / 8);
        this.followRoute = followRoute;
    }

    /**
     * Without an active route the search completes at once with no results. With followRoute the
     * route listener is still registered, so a route that becomes active later starts the search.
     * Without followRoute, a route lacking a summary is never searched.
     */
    @Override
    public final void doStart() {
        final SigRoute activeRoute = (SigRoute) routeManager.getActiveRoute();
        if (activeRoute == null) {
            resultCount = 0;
            completeSearch();
        }

        // && binds tighter than ||: followRoute alone is enough, otherwise a route with a summary
        // is needed.
        if (followRoute || activeRoute != null && activeRoute.getRouteSummary() != null) {
            if (followRoute) {
                // Follow changes of the active route.
                routeManager.addActiveRouteListener(this);
            } else {
                // Search the current active route only.
                onActiveRoute(activeRoute);
            }

            // Track route progress to keep the results updated.
            if (getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.KEEP_SEARCH_UPDATED)) {
                // Registered only with KEEP_SEARCH_UPDATED. onRouteProgress throws without that
                // option, and onStopResults removes the listener under the same condition.
                guidanceManager.addRouteProgressListener(this);
            }
        }
    }

    /**
     * Radius times 5, or times 1 with IGNORE_POI_CATEGORY_WAYPOINTS. For example, a radius of 1000
     * gives 5000 or 1000. Options come from the session's query and the radius from the argument.
     */
    private int getMaxDrivingDistance(LocationSearchTask$SearchQuery searchQuery) {
        int n;
        if (getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.IGNORE_POI_CATEGORY_WAYPOINTS)) {
            n = 1;
        } else {
            n = 5;
        }
        return n * searchQuery.getSearchRadius();
    }

    /**
     * The queried range runs from windowStart past the 4 km chunk by the max driving distance,
     * clamped to the route length. For example, start 8000 and radius 1000 give an end of 8000 +
     * 4000 + 5000 = 17000. collectResults then keeps only POIs whose offset lies inside the chunk
     * itself.
     */
    private void searchWindow() {
        // Determine next start and end offset in the route for searching.
        final long windowEnd = Math.min(routeLength, windowStart + ROUTE_SEARCH_WINDOW_SIZE + getMaxDrivingDistance(getSearchQuery()));

        // With an empty range (no route length, past the end, or after release) nothing is queried
        // and no completion is reported here.
        if (windowStart < windowEnd) {
            final LocationSearchTask$SearchQuery searchQuery = getSearchQuery();

            // Search window of objects along current active route.
            final CategoryType poiCategory = searchQuery.getPoiCategory();
            if (Log.debugEnabled) {
                toString();
            }
            // Queries the route currently held by the route manager, not the activeRoute field.
            final SigRoute activeRoute = (SigRoute) routeManager.getActiveRoute();
            if (activeRoute != null) {
                if (poiCategory != null) {
                    // iff poiCategory is defined, search along the route by category type.
                    synchronized (lock) {
                        // The handle is stored under the lock that onPoiInfo and closeQueryHandle
                        // use to read and clear it. The overall limit is 8 times the max result
                        // count, e.g. 160 for 20.
                        queryHandle = getLocationInfoManager().findPoisAlongRoute(searchQuery.getSearchString(), activeRoute, 
                            poiCategory, windowStart, windowEnd, searchQuery.getSearchRadius(), 
                            this, 0, pageSize, searchQuery.getMaxResultCount() * 8);
                    }
                } else { 
                    // Without a category type, the PoiCategory object stored under this key is
                    // used, or null when none is stored.
                    PoiCategory category = 
                        (PoiCategory) searchQuery.getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY");
                    synchronized (lock) {
                        queryHandle = getLocationInfoManager().findPoisAlongRoute(searchQuery.getSearchString(), activeRoute, 
                            category, windowStart, windowEnd, searchQuery.getSearchRadius(), 
                            this, 0, pageSize, searchQuery.getMaxResultCount() * 8);
                    }
                }
            } else {
                completeSearch();
            }
        }
    }

    @Override
    protected final void onStopResults() {
        // Removes exactly the listeners doStart added, under the same conditions.
        if (followRoute) {
            routeManager.removeActiveRouteListener(this);
        }
        if (getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.KEEP_SEARCH_UPDATED)) {
            guidanceManager.removeRouteProgressListener(this);
        }
    }

    /**
     * The result code is set before notifying. The overridden notifySearchComplete also closes the
     * query handle.
     */
    private void completeSearch() {
        resultCode = LocationSearchTask$SearchResultCode.SEARCH_COMPLETE;
        notifySearchComplete();
    }

    private static void logPoiDecision(SigPoi2$SigPoi2Info poi, boolean yesNo) {
        if (Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder((yesNo ? "Found" : "Ignoring") + " POI ");
            sb.append(poi.getPoi().getName());
            sb.append(" at route offset ");
            sb.append(poi.getDrivingOffsetOnRouteInMeters());
            sb.append(", driving distance from route = ");
            sb.append(poi.getDrivingDistanceFromRoute());
            sb.append("m id: ");
            sb.append(poi.getPoi().getHandle());
        }
    }

    /**
     * Turns one page of POIs into search results and returns how many were added. onPoiInfo uses
     * that count to decide on paging.
     */
    private int collectResults(List<SigPoi2$SigPoi2Info> results) {
        final ArrayList<SearchResult> out = new ArrayList<SearchResult>(results.size());

        final LocationSearchTask$SearchQuery searchQuery = getSearchQuery();
        int resultsFound = 0;
        final boolean keepSearchUpdated = searchQuery.getOptions().contains(LocationSearchTask$SearchOptions.KEEP_SEARCH_UPDATED);
        // We infer from the actual search radius and options what is the actual maximum driving distance from route
        final int maxDrivingDistance = getMaxDrivingDistance(searchQuery);

        // A POI is kept only if its driving distance from the route is strictly below the max, and
        // its route offset lies in [windowStart, windowStart + 4000).
        for (SigPoi2$SigPoi2Info poi : results) {
            // Check that we're not outside the search radius
            if (poi.getDrivingDistanceFromRoute() >= maxDrivingDistance) {
                if (Log.verboseEnabled) {
                    logPoiDecision(poi, false);
                }
            } else {
                // Check that POI is within the current search window.
                final boolean intersect =
                    poi.getDrivingOffsetOnRouteInMeters() >= windowStart
                        && poi.getDrivingOffsetOnRouteInMeters() < windowStart + ROUTE_SEARCH_WINDOW_SIZE;
                if (intersect) {
                    // Meters ahead of the search start, including the detour. For example, offset
                    // 10000, detour 300 and base 2000 give 8300.
                    final long distanceAhead =
                        poi.getDrivingOffsetOnRouteInMeters() + poi.getDrivingDistanceFromRoute() - baseRouteOffset;

                    out.add(new SigPoiSearchResult(poi.getPoi(), (int) distanceAhead, poi.getDrivingOffsetOnRouteInMeters()));
                    if (keepSearchUpdated) {
                        foundPois.add(poi);
                    }
                    ++resultsFound;
                    if (Log.debugEnabled) {
                        logPoiDecision(poi, true);
                    }
                    // This limit counts only results from this page. The total across pages is
                    // checked through resultCount in onPoiInfo.
                    if (resultsFound >= searchQuery.getMaxResultCount()) {
                        break;
                    }
                }
            }
        }
        addResults(out, SearchResult$ResultDisplayLocation.POI);
        return out.size();
    }

    /**
     * Results for a released session are dropped without touching the handle or starting a new
     * window.
     */
    @Override
    public final void onPoiInfo(int requestId, List<SigPoi2$SigPoi2Info> results) {
        if (isReleased()) {
            // If a search has been stopped, don't do anything with the results
            if (Log.debugEnabled) {
                StringBuilder sb = new StringBuilder("Ignoring ");
                sb.append(results.size());
                sb.append(" results because search session has been cancelled.");
            }
            return;
        }

        // Process the results of the current window.
        final int numAdded = collectResults(results);

        // We request the next page if:
        // - we are using paging
        // - we haven't reached the result set size yet
        // - the last page was not empty, and with pages larger than the result set size,
        //   not all of its results were added
        final boolean checkNextPage = pageSize > 0
                && resultCount < getSearchQuery().getMaxResultCount() 
                && !results.isEmpty()
                && (pageSize > getSearchQuery().getMaxResultCount() ? numAdded < results.size() : true);

        // The handle is copied under the lock because closeQueryHandle may clear it meanwhile. If
        // it is already closed, no page is requested and nothing more happens here.
        if (checkNextPage) {
            if (Log.debugEnabled) {
                StringBuilder sb = new StringBuilder("Have ");
                sb.append(resultCount);
                sb.append(" results but need ");
                sb.append(getSearchQuery().getMaxResultCount());
                sb.append(", getting next page");
            }
            LocationInfoInternals.QueryHandle queryHandle;
            synchronized (lock) {
                queryHandle = this.queryHandle;
            }
            if (queryHandle != null) {
                queryHandle.getNextPage();
            }

        // We may proceed to the next window if:
        // - if we haven't reached the end of the route yet, and
        // - we haven't filled resultSet size yet
        } else {
            // For example, with a 10000 m route a window at 4000 is followed by one at 8000. From
            // 8000, 8000 + 4000 is not below 10000, so the search completes.
            boolean searchNextWindow = resultCount < getSearchQuery().getMaxResultCount() 
                    && windowStart + ROUTE_SEARCH_WINDOW_SIZE < routeLength;
            
            if (searchNextWindow) {
                windowStart += ROUTE_SEARCH_WINDOW_SIZE;
                searchWindow();
            } else {
                // Otherwise, we're done.
                notifySearchComplete();
            }
        }
    }

    @Override
    public final void onPoiInfoError() {
        // Errors after release are ignored. The handle is closed before the error is reported.
        if (!isReleased()) {
            closeQueryHandle();
            notifySearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
        }
    }

    /**
     * Every completion closes the query handle first.
     */
    @Override
    public final void notifySearchComplete() {
        closeQueryHandle();
        super.notifySearchComplete();
    }

    private void closeQueryHandle() {
        // Clears the handle after closing, so repeated calls close it only once.
        synchronized (lock) {
            if (queryHandle != null && pageSize > 0) {
                queryHandle.closeQuery();
                queryHandle = null;
            }
        }
    }

    /**
     * windowStart is left as is. Callers set it before searching again.
     */
    private void resetResults() {
        foundPois.clear();
        resultCount = 0;
    }

    @Override
    public final void doRelease() {
        // Setting windowStart to the route length makes both searchWindow and the next-window
        // check in onPoiInfo do nothing. Removing the listeners then prevents restarts.
        super.doRelease();
        closeQueryHandle();

        // Prevent further windows from being searched.
        windowStart = routeLength;

        onStopResults();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SearchSession for POIs in category ");
        if (getSearchQuery().getPoiCategory() != null) {
            sb.append(getSearchQuery().getPoiCategory().name());
        }
        sb.append(" along route from ");
        sb.append(windowStart);
        sb.append(" to ");
        // Shows the end of the 4 km chunk, not the extended query end.
        sb.append(windowStart + ROUTE_SEARCH_WINDOW_SIZE);
        sb.append(" up to ");
        sb.append(getSearchQuery().getSearchRadius());
        sb.append(" metres from route.");
        return sb.toString();
    }

    @Override
    public final void onRouteProgress(final Route route, final int excessSpeed,
                                final int pctRouteProgress,
                                final RouteGuidanceTask$RouteProgressListener$ETA eta,
                                final int routeOffset,
                                final int dayOfWeekNextInstruction,
                                final List<RouteGuidanceTask$RouteProgressListener$ETA> optionalEtas) {
        // Only progress on the route this session tracks is handled.
        if (route.equals(activeRoute)) {
            if (!getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.KEEP_SEARCH_UPDATED)) {
                throw new IllegalStateException("Non-updating search query listening to route progress!");
            }
            
            // Restart the search just ahead of the current position if any of the POIs found earlier
            // is now passed, or if the route no longer has a via or destination POI of the searched category.
            boolean passedPoi = false;
            // Any previously found POI behind the current position triggers a restart.
            for (SigPoi2$SigPoi2Info found : foundPois) {
                if (found.getDrivingOffsetOnRouteInMeters() < routeOffset) {
                    passedPoi = true;
                    if (Log.verboseEnabled) {
                        StringBuilder sb = new StringBuilder("Passed POI at offset ");
                        sb.append(found.getDrivingOffsetOnRouteInMeters());
                    }
                    break;
                }
            }
            // Captured before hasPoiCategoryVia() overwrites the field.
            final boolean prevHasCategoryVia = hasCategoryVia;
            // The via check runs only when no POI was passed. The restart begins radius + 1 m
            // ahead, e.g. 1001 m for a radius of 1000.
            if (passedPoi || !hasPoiCategoryVia() && prevHasCategoryVia) {
                restartAt(getSearchQuery().getSearchRadius() + 1);
            }
            // Restart from the current position when the route offset went back.
            if (routeOffset < lastProgressOffset && dayOfWeekNextInstruction < 0) {
                // An offset that went backwards with a negative dayOfWeekNextInstruction restarts
                // at the current position, unless a category via or destination exists.
                if (!hasPoiCategoryVia()) {
                   restartAt(0);
                }
            }

            lastProgressOffset = routeOffset;
        }
    }

    private static boolean isPoiOfType(Location2 loc, CategoryType type) {
        // False for null and for any location that is not a Poi2.
        return loc instanceof Poi2 && ((Poi2) loc).getCategory().getType() == type;
    }

    /* Check whether an unpassed via point or the destination is a POI of the searched category. */
    private boolean hasPoiCategoryVia() {
        // With IGNORE_POI_CATEGORY_WAYPOINTS this always returns false and leaves hasCategoryVia
        // unchanged. Otherwise activeRoute must be non-null, and a null plan gives false.
        boolean waypointsFound = false;
        if (!getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.IGNORE_POI_CATEGORY_WAYPOINTS)) {
            hasCategoryVia = false;
            final RoutePlan routePlan = activeRoute.getPlan();
            if (routePlan != null) {
                for (Location2 plEl : routePlan.getUnpassedViaLocations()) {
                    if (isPoiOfType(plEl, getSearchQuery().getPoiCategory())) {
                        hasCategoryVia = true;
                        break;
                    }
                }
                // Check the destination point for categorisation
                if (isPoiOfType(routePlan.getEndLocation(), getSearchQuery().getPoiCategory())) {
                    hasCategoryVia = true;
                }
            }
            waypointsFound = hasCategoryVia;
        }
        return waypointsFound;
    }

    private void restartAt(final int incOffset) {
        // Without a summary the route length becomes 0, so searchWindow queries nothing.
        final RouteSummary summary = activeRoute.getRouteSummary();
        if (summary != null) {
            routeLength = summary.getTravelDistance();
        } else {
            routeLength = 0;
        }
        // For example, current offset 5000 with incOffset 1001 starts the new window at 6001. A
        // negative sum is clamped to 0 below.
        final int currentRouteOffset = guidanceManager.getActiveRouteRouteOffset() + incOffset;
        
        // Remove all found search results
        resetResults();
        // Clean up current search.
        closeQueryHandle();
        // Reset the base session before searching again.
        resetSession();
        // Also relaunch a new search from current position
        baseRouteOffset = windowStart = Math.max(0, currentRouteOffset);
        // Old results, handle and session state are cleared before the new window is searched.
        // Distances are then measured from the restart point.
        searchWindow();
    }

    /**
     * Respond to a route guidance change, setting new results if need be.
     *
     * {@inheritDoc}
     *
     * @see com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener#onActiveRoute
     */
    @Override
    public final void onActiveRoute(final Route route) {
        synchronized (lock) {
            this.activeRoute = (SigRoute) route;
            if (Log.infoEnabled) {
                StringBuilder sb = new StringBuilder("onActiveRoute");
                sb.append("(");
                sb.append(activeRoute == null ? "null" : Long.valueOf(activeRoute.getRouteHandle()));
                sb.append(",");
                sb.append(getSearchQuery().getPoiCategoryName());
                sb.append(")");
            }
            if (Log.entryEnabled) {
                StringBuilder sb = new StringBuilder("PoiInfoSearchAlongRouteSession.onActiveRoute");
                sb.append("(");
                sb.append(activeRoute == null ? "null" : activeRoute.toString());
                sb.append(")");
            }
            // Reset so the first progress report on the new route is compared against 0.
            lastProgressOffset = 0;
        }

        // Without a route, or with a via or destination POI of the searched category, clear the results.
        if (route == null || hasPoiCategoryVia()) {
            // A null route short-circuits before hasPoiCategoryVia(), which needs a route. A
            // length of 0 keeps searchWindow from querying.
            routeLength = 0;
            boolean wasRunning = false;
            synchronized (lock) {
                if (queryHandle != null) {
                    closeQueryHandle();
                    wasRunning = true;
                }
            }
            // A running query gets its completion reported before the empty result list is
            // delivered and completion is reported again.
            if (wasRunning) {
                notifySearchComplete();
            }
            resetResults();
            deliverResults(Collections.<SearchResult>emptyList(), SearchResult$ResultDisplayLocation.POI);
            notifySearchComplete();
        } else {
            // A route without a category via or destination is searched from the current position.
            restartAt(0);
        }
        if (Log.exitEnabled) {
            StringBuilder sb = new StringBuilder("PoiInfoSearchAlongRouteSession.onActiveRoute(");
            sb.append(activeRoute);
            sb.append(")");
        }
    }
}
