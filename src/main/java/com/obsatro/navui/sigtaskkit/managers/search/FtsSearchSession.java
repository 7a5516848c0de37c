/*
 * Runs a free-text location search and passes its address, city, POI and POI-category results on
 * to the session listener. The constructor asks the search internals for a search session that
 * reports back through the callbacks below, and startSession calls doStart to start it. Each paged
 * callback adds its result count to pageIndex and ORs its moreAvailable flag into pending.
 * onSearchDone then either asks for another page or reports completion and releases the internal
 * session. POI results go through PoiIconSetGetter, which fetches icon set ids before the results
 * reach the listener.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManagerImpl;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigCitySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigPoiSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchResult;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Functions;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchInternalsSearchSession;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchResultsListener;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiIconSetIdCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

public class FtsSearchSession extends SearchSessionBase implements LocationSearchInternals$SearchResultsListener {

    /**
     * Package-private so that PoiIconSetGetter can read it directly through its ftsSession
     * reference when it requests icon set ids.
     */
    final LocationInfoManager locationInfoManager;

    /**
     * Also serves as the monitor for onSearchDone and doRelease. When the internals return null,
     * doStart reports a complete search with zero results instead of starting anything.
     */
    private final LocationSearchInternals$SearchInternalsSearchSession searchSession;

    private final LocationSearchInternals searchInternals;
    /**
     * Class which sets iconSetIds on results
     */
    static final class PoiIconSetGetter implements LocationInfoManager$LocationInfoPoiIconSetIdCallback {

        private final List<SigPoiSearchResult> results;

        final FtsSearchSession ftsSession;

        private final Functions$Function1<List<SigPoiSearchResult>, List<SigPoiSearchResult>> resultsCallback;

        private final SearchSessionBase sessionBase;

        PoiIconSetGetter(final FtsSearchSession ftsSession,
                final Functions$Function1<List<SigPoiSearchResult>, List<SigPoiSearchResult>> callback,
                final List<SigPoiSearchResult> results, final SearchSessionBase sessionBase) {
            this.ftsSession = ftsSession;
            // Stores the list returned by SearchManagerImpl.copyResultList, not the caller's list.
            // Every later step, including the index pairing and releaseResults, works on this
            // stored list.
            this.results = SearchManagerImpl.copyResultList(results);
            this.sessionBase = sessionBase;
            this.resultsCallback = callback;
        }

        final void requestIconSetIds() {
            if (!results.isEmpty()) {
                // Raises the session's pending count by the number of results, and deliverResults
                // lowers it by the same number. For example, 3 POIs give +3 here and −3 on
                // delivery.
                sessionBase.addPendingRequests(results.size());
                final List<Poi2> requestList = new ArrayList<Poi2>(results.size());
                for (PoiSearchResult result : results) {
                    requestList.add(result.getPoiLocation());
                }
                ftsSession.locationInfoManager.getPoiIconSetIds(requestList, this);
            } else {
                // An empty list skips the lookup and is delivered at once.
                // removePendingRequests(0) then balances the addPendingRequests call that was
                // skipped.
                deliverResults();
            }
        }

        private void deliverResults() {
            // After the session is released, the callback is not run and the pending count is not
            // lowered.
            if (!sessionBase.isReleased()) {
                resultsCallback.call(results);
                sessionBase.removePendingRequests(results.size());
            }
        }

        @Override
        public final void onPoiIconSetId(final List<Long> poiIds, final List<String> iconSetIds) {
            final int size = iconSetIds.size();
            // The ids must match the requested POIs in number and order. A size mismatch throws
            // before any id is set.
            if (size != results.size()) {
                throw new IllegalStateException(
                        "Unmatched number of Poi results and iconSetIds");
            }
            for (int i = 0; i < size; i++) {
                // Assumes every POI in these results is a SigPoi2.
                final SigPoi2 poi = (SigPoi2)results.get(i).getPoiLocation();
                if (Log.verboseEnabled) {
                    new StringBuilder("Setting POI ").append(poi.getName()).append(" to IconSetId ")
                            .append(iconSetIds.get(i));
                }
                poi.setIconSetId(iconSetIds.get(i));
            }
            deliverResults();
            // Results are released after delivery, so the listener has already received them. This
            // also happens when delivery was skipped because the session was released.
            releaseResults();
        }

        private void releaseResults() {
            for (PoiSearchResult result : results) {
                result.release();
            }
        }
    }

    public FtsSearchSession(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate intermediatePosition,
            final LocationSearchInternals searchInternals, final LocationInfoManager locationInfoManager,
            final SearchSessionControl control, final SearchManager$SearchManagerSessionListener2 sessionListener) {

        super(query, control, sessionListener);
        this.searchInternals = searchInternals;
        this.locationInfoManager = locationInfoManager;
        // Passes this object as the results listener, so the internal session reports through the
        // on* methods below.
        this.searchSession = this.searchInternals.createSearchSession(query, intermediatePosition, this);
    }

    @Override
    public void onAddressResults(final List<SigAddressSearchResult> results, final boolean moreAvailable) {
        final List<SearchResult> result = new ArrayList<SearchResult>(results);
        if (Log.verboseEnabled) {
            for (final SigAddressSearchResult res : results) {
                new StringBuilder("Result: ").append(res);
            }
        }
        // pending stays true once any callback reports more results, until onSearchDone clears it.
        // pageIndex counts every result received across pages, for example 10 and then 10 more
        // gives 20.
        this.pending = moreAvailable || this.pending;
        this.pageIndex += result.size();
        // Address results and city results are both shown at the ADDRESS location.
        addResults(result, SearchResult$ResultDisplayLocation.ADDRESS);
    }

    @Override
    public void onCityResults(final List<SigCitySearchResult> results, final boolean moreAvailable) {
        final List<SearchResult> result = new ArrayList<SearchResult>(results);
        this.pending = moreAvailable || this.pending;
        this.pageIndex += result.size();
        addResults(result, SearchResult$ResultDisplayLocation.ADDRESS);
    }

    @Override
    public void onPoiResults(final List<SigPoiSearchResult> results, final boolean moreAvailable) {
        if (Log.verboseEnabled) {
            for (final SigPoiSearchResult res : results) {
                new StringBuilder("Result: ").append(res);
            }
        }
        this.pending = moreAvailable || this.pending;
        // POIs are counted here before their icon set ids return, so onSearchDone may compare
        // against results the listener has not yet received.
        this.pageIndex += results.size();
        new PoiIconSetGetter(FtsSearchSession.this,
                new Functions$Function1<List<SigPoiSearchResult>, List<SigPoiSearchResult>>() {

                    @Override
                    public List<SigPoiSearchResult> call(final List<SigPoiSearchResult> results) {
                        final List<SearchResult> result = new ArrayList<SearchResult>(
                                results);
                        addResults(result, SearchResult$ResultDisplayLocation.POI);
                        return results;
                    }
                }, results, this).requestIconSetIds();
    }

    @Override
    public void onPoiCategoryResults(final List<SigPoiCategorySearchResult> results) {
        if (Log.verboseEnabled) {
            for (final SigPoiCategorySearchResult res : results) {
                new StringBuilder("Result: ").append(res);
            }
        }
        // Category results change neither pending nor pageIndex, so they never trigger another
        // page.
        addResults(new ArrayList<SearchResult>(results), SearchResult$ResultDisplayLocation.POI);
    }

    @Override
    public void onSearchError(final com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError error) {

        // The base is marked complete before the error is mapped to a result code.
        super.complete();
        if (Log.errorEnabled) {
            new StringBuilder("Search Error:").append(error.toString());
        }

        // SEARCH_CANCELLED maps to itself and SEARCH_TERM_TOO_SHORT maps to NO_USEFUL_RESULTS. Any
        // other error leaves resultCode null.
        switch (error) {
            case SEARCH_CANCELLED:
                this.resultCode = LocationSearchTask$SearchResultCode.SEARCH_CANCELLED;
                break;
            case SEARCH_TERM_TOO_SHORT:
                this.resultCode = LocationSearchTask$SearchResultCode.NO_USEFUL_RESULTS;
                break;
            default:
                this.resultCode = null;
                break;
        }

        this.notifySearchError(error);
        // The internal session is released only after the listener and the control have been told
        // about the error.
        this.searchSession.release();

    }

    @Override
    public void onSearchDone() {

        // Holds the same monitor as doRelease, so a release cannot run in the middle of this
        // decision.
        synchronized (searchSession) {

            if (Log.debugEnabled) {
                new StringBuilder("onSearchDone(). More results available: ").append(this.pending)
                        .append(" Results found ").append(this.pageIndex).append(" Results wanted ")
                        .append(this.searchSession.getSearchQuery().getMaxResultCount());
            }

            if (!this.isReleased()) {

                // Pages again only while more results exist and fewer than the maximum have
                // arrived. For example, pending true with 20 of 50 clears pending and fetches a
                // page. pending false, or 50 of 50, finishes the search.
                if (this.pending && this.pageIndex < this.searchSession.getSearchQuery().getMaxResultCount()) {

                    this.pending = false;
                    if (this.pageIndex < this.searchSession.getSearchQuery().getMaxResultCount()) {
                        this.searchSession.getNextPageOfResults();
                    }
                } else {
                    // Map-code match information is reported before completion, with no extra text
                    // or result.
                    notifySearchInformation(this.searchSession.hasMapCodeMatched() ? LocationSearchTask$SearchInformation.MAP_CODE_MATCHED
                            : LocationSearchTask$SearchInformation.MAP_CODE_UNMATCHED, null, null);
                    // Keeps any code set earlier, such as one set by onSearchError, and only
                    // defaults to SEARCH_COMPLETE.
                    if (this.resultCode == null) {
                        this.resultCode = LocationSearchTask$SearchResultCode.SEARCH_COMPLETE;
                    }
                    super.complete();
                    if (!this.searchSession.hasMatchedHouseNumber()) {
                        final String query = this.searchSession.getUnmatchedHouseNumber();
                        final SigSearchResult result = this.searchSession.getBestUnmatchedResult();
                        // The unmatched house number is reported only when its text is non-empty,
                        // together with the best unmatched result.
                        if(ComparisonUtil.isNotEmpty(query)) {
                        this.notifySearchInformation(LocationSearchTask$SearchInformation.UNMATCHED_HOUSE_NUMBER, query, result);
                        }
                    }
                    notifySearchComplete();
                    // The internal session is released only after the listener has been notified
                    // of completion.
                    this.searchSession.release();

                }

            }
        }

    }

    void doStart() {
        if (searchSession != null) {
            searchSession.start();
        } else {
            // Without an internal session the search completes at once with zero results.
            this.resultCount = 0;
            this.resultCode = LocationSearchTask$SearchResultCode.SEARCH_COMPLETE;
            this.notifySearchComplete();
        }
    }

    void doRelease() {
        if (this.searchSession != null) {
            synchronized (searchSession) {
                // Skips the internal release when this session is already in the RELEASED state.
                if (!SessionState.RELEASED.equals(this.getState())) {
                    this.searchSession.release();
                }
            }
        }
    }

    protected final void addResults(final List<SearchResult> results,
            final SearchResult$ResultDisplayLocation displayLocation) {

        if (Log.debugEnabled) {
            new StringBuilder("notifyResults ").append(results.size()).append(" results");
        }

        // Once the session is released, results are dropped and resultCount is left unchanged.
        if (!isReleased()) {
            this.resultCount += results.size();
            getListener().onNewResults(query, results, displayLocation);
        }
    }

    public void startSession() {
        this.doStart();
    }

    @Override
    public void start() {

        // Registers with the control before the state check, so a session that was not INITED is
        // already registered when start throws.
        this.getControl().addActiveFtsSearchSession(this);
        // The state is captured before super.start so that the check sees the state this call
        // began from.
        SessionState state = this.getState();
        super.start();

        if (!SessionState.INITED.equals(state)) {
            throw new IllegalStateException("cannot resume search session: " + this);
        }

        this.getListener().onSearchCreated(query, this);
        this.getControl().printQueue();
        // The control is asked to start its head query after the listener has been told the search
        // was created.
        this.getControl().startHeadQuery(true);


    }

    @Override
    public void notifySearchComplete() {
        // completed is set before notifyIfComplete, which may need it, and the control learns the
        // session finished afterwards.
        this.completed = true;
        this.notifyIfComplete();
        this.getControl().ftsSessionFinished(this);
    }

    @Override
    public void notifySearchError(final LocationSearchTask$SearchError error) {
        this.getListener().onSearchError(query, error);
        this.getControl().ftsSessionFinished(this);
    }

    @Override
    public void notifySearchInformation(final LocationSearchTask$SearchInformation information, final String additionalInformation, final SearchResult intermediateResult) {
        this.getListener().onSearchInformation(query, information, additionalInformation, intermediateResult);
    }

    @Override
    public void release() {
        // The control is told the session finished before its resources are freed.
        this.getControl().ftsSessionFinished(this);
        releaseResources();
    }

    protected final void releaseResources() {
        // doRelease runs before super.release, so its RELEASED-state check sees the state from
        // before the base release.
        this.doRelease();
        super.release();
    }

    protected final LocationInfoManager getLocationInfoManager() {
        return locationInfoManager;
    }

}
