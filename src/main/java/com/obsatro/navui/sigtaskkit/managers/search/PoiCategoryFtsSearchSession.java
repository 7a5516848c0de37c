package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;

/**
 * This class searches for POI's. It first looks up the categories that match the category type
 * given in the search query (for instance: Restaurant, Hotel, Gas Station, etc.) and then runs a
 * full text search for each of these categories.
 */
public final class PoiCategoryFtsSearchSession extends FtsSearchSession implements
        PoiCategoryInternals$PoiCategoriesListener, SearchManager$SearchManagerSessionListener2 {

    /**
     * The child session that runs one full text search per category. It is non-null only from the
     * category callback until that session completes or is released, and it is guarded by
     * poiSearchLock.
     */
    private MultipleSearchSession poiSearch;
    private final Wgs84Coordinate coordinate;
    private final Object poiSearchLock = new Object();

    /**
     * Construct a new search session to search for Poi's.
     * @param searchQuery The query for this search session.
     * @param coordinate The coordinate to do locale lookups
     * @param locationSearchInternals The internal location searcher.
     * @param locationInfoManager The information manager for this search session.
     * @param control The control for this session.
     * @param sessionListener The session listener for the results.
     */
    public PoiCategoryFtsSearchSession(final LocationSearchTask$SearchQuery searchQuery,
            final Wgs84Coordinate coordinate, final LocationSearchInternals locationSearchInternals,
            final LocationInfoManager locationInfoManager, final SearchSessionControl control,
            final SearchManager$SearchManagerSessionListener2 sessionListener) {
        super(searchQuery, coordinate, locationSearchInternals, locationInfoManager, control, sessionListener);
        this.coordinate = coordinate;
    }

    @Override
    public final void start() {
        // The session registers with the control and reports creation first. doStart then only
        // requests the categories, and the searches begin in onPoiCategories.
        getControl().enqueueNewSession(this);
        getListener().onSearchCreated(query, this);
        doStart();
    }

    @Override
    public final void doStart() {
        getLocationInfoManager().getCategoryByCategoryType(getSearchQuery().getPoiCategory(), this);
    }

    @Override
    public final void release() {
        // The session is removed from the control before its resources are released.
        getControl().removeSession(this);
        releaseResources();
    }

    @Override
    public final void doRelease() {
        final MultipleSearchSession releasedPoiSearch;
        // poiSearch is taken and cleared under the lock, but released outside it. This keeps the
        // child's release work from running while poiSearchLock is held.
        synchronized (poiSearchLock) {
            if (poiSearch != null) {
                releasedPoiSearch = poiSearch;
                poiSearch = null;
            } else {
                releasedPoiSearch = null;
            }
        }
        if (releasedPoiSearch != null) {
            releasedPoiSearch.release();
        }
    }

    @Override
    public final void onSearchCreated(final LocationSearchTask$SearchQuery query,
            final LocationSearchTask$SearchSession session) {
        //intentionally ignore
    }

    @Override
    public final void onSearchComplete(final LocationSearchTask$SearchQuery searchQuery, final int resultCountIn,
            final LocationSearchTask$SearchResultCode resultCodeIn) {
        if (!isReleased()) {
            boolean notifyComplete = false;
            synchronized (poiSearchLock) {
                // Only completion from the current poiSearch, matched by query identity, finishes
                // this session. Any other completion, including a repeat after poiSearch was
                // cleared, is reported as an internal search error.
                // resultCount already holds the results forwarded in onNewResults.
                if (poiSearch != null && poiSearch.getSearchQuery() == searchQuery) {
                    this.resultCode = resultCodeIn;
                    poiSearch = null;
                    notifyComplete = true;
                }
            }
            if (notifyComplete) {
                notifySearchComplete();
            } else {
                notifySearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
            }
        }
    }

    @Override
    public final void onSearchError(final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchError errorCode) {
        notifySearchError(errorCode);
    }

    @Override
    public final void onSearchInformation(final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchInformation infoCode, final String infoMessage,
            final SearchResult optionalResult) {
        notifySearchInformation(infoCode, infoMessage, optionalResult);
    }

    @Override
    public final void onPoiCategories(final List<SigPoiCategory> poiCategories) {
        // No category of the type: the search completes with no results, as an empty category
        // list does in PoiCategorySearchSession.
        if (poiCategories.isEmpty()) {
            if (!isReleased()) {
                this.resultCode = LocationSearchTask$SearchResultCode.SEARCH_COMPLETE;
                notifySearchComplete();
            }
            return;
        }
        synchronized (poiSearchLock) {
            // Categories arriving after release, or while a category search is already running,
            // are ignored.
            if (!isReleased() && poiSearch == null) {
                poiSearch = new MultipleSearchSession(getSearchQuery(), getControl(), this);

                for (SigPoiCategory category : poiCategories) {

                    final SigSearchQuery derivedQuery;
                    // A non-empty search string is searched in every category. Otherwise each
                    // category's name becomes the search text.
                    if (ComparisonUtil.isNotEmpty(getSearchQuery().getSearchString())) {
                        derivedQuery = new SigSearchQuery(getSearchQuery().getSearchString(), getSearchQuery());
                    } else {
                        derivedQuery = new SigSearchQuery(category.getName(), getSearchQuery());
                    }

                    // Each derived query carries its category, so the category session can
                    // restrict its search to it.
                    derivedQuery.putObject(
                            "com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY",
                            category);

                    // Category sessions report to poiSearch, which in turn reports to this session
                    // through the listener methods above.
                    SearchSessionBase categorySession = getControl().createFtsSearchSession(derivedQuery, coordinate,
                            poiSearch);
                    poiSearch.addSession(categorySession);
                }
                // All children are added before start, because addSession throws once the session
                // has started.
                poiSearch.start();
            }
        }
    }

    @Override
    public final void onPoiCategoriesError(int errorCode) {
        notifySearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
    }

    @Override
    public final void onNewResults(final LocationSearchTask$SearchQuery searchQuery,
            final List<SearchResult> newResults, final SearchResult$ResultDisplayLocation displayLocation) {
        // Results are forwarded unchanged. Any trimming has already been done by poiSearch.
        addResults(newResults, displayLocation);
    }
}
