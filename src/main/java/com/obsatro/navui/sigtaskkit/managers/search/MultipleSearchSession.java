/*
 * Runs several child search sessions as one search: children are added before start, started
 * together, and their results, information messages and errors are passed on through this
 * session's own listener under its query. Address and POI results are counted separately, and each
 * batch is trimmed so neither count passes the query's maximum result count, unless the query asks
 * to multiply results by sub-categories. The session completes when the number of child
 * completions and errors reaches the number of children. Child result counts are summed into one
 * total.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;

/**
 * This is a search session meant to coordinate several child search sessions.
 */
public final class MultipleSearchSession extends SearchSessionBase implements
        SearchManager$SearchManagerSessionListener2 {

    private final Object childLock = new Object();
    /**
     * A copy-on-write list lets start and release iterate over the children while another thread
     * adds one.
     */
    private final List<SearchManager.SearchManagerSession> childSessions =
            new CopyOnWriteArrayList<SearchManager.SearchManagerSession>();
    /**
     * Counts children that have reported completion or an error; compared with the child count in
     * onChildFinished.
     */
    private int completedSessions;
    private int poiResultCount;

    /**
     * Removes entries from the end of the batch so the running count plus the batch fits the
     * maximum, e.g. max 10, pageIndex 8, batch of 5 gives excess 3, leaving 2. A zero or negative
     * excess removes nothing, and display locations other than ADDRESS and POI are never trimmed.
     */
    private <T extends SearchResult> void trimExcessResults(final List<T> newResults,
            final SearchResult$ResultDisplayLocation displayLocation) {
        final int excessResults;
        switch (displayLocation) {
        case ADDRESS:
            excessResults = pageIndex + newResults.size() - getSearchQuery().getMaxResultCount();
            break;
        case POI:
            excessResults = poiResultCount + newResults.size() - getSearchQuery().getMaxResultCount();
            break;
        default:
            excessResults = 0;
        }

        final int maxRemove = Math.min(newResults.size(), excessResults);
        for (int i = 0; i < maxRemove; i++) {
            newResults.remove(newResults.size() - 1);
        }

    }

    /**
     * Create an empty multiple search session.
     * @param searchQuery The query for the session.
     * @param control The control for the session.
     * @param searchListener The results listener for the results.
     */
    /* package */MultipleSearchSession(final LocationSearchTask$SearchQuery searchQuery,
            final SearchSessionControl control, final SearchManager$SearchManagerSessionListener2 searchListener) {
        super(searchQuery, control, searchListener);
    }

    /**
     * Add a session to the set of sessions.
     * @param session The session to add.
     */
    /* package */final void addSession(final SearchManager.SearchManagerSession session) {
        // Children may only be added before the session leaves the INITED state.
        if (getState() != SearchSessionBase.SessionState.INITED) {
            throw new IllegalStateException("Adding child session to MultipleSearchSession after it's started");
        }
        childSessions.add(session);
    }

    /**
     * @return Whether any sessions are added to this multiple search session.
     */
    /* package */final boolean hasSessions() {
        return !childSessions.isEmpty();
    }

    @Override
    public final void start() {
        super.start();
        // Reset before any child starts, so that completions from earlier runs are not counted.
        completedSessions = 0;
        // The outer listener learns of this combined session only; children's own creation
        // callbacks are ignored below.
        getListener().onSearchCreated(query, this);
        synchronized (childLock) {
            for (SearchManager.SearchManagerSession managerSession : childSessions) {
                managerSession.start();
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        synchronized (childLock) {
            for (SearchManager.SearchManagerSession managerSession : childSessions) {
                managerSession.release();
            }
        }
    }

    private void onChildFinished() {
        completedSessions++;
        // Equality means the final child has just reported; later reports push the count past the
        // size and do not complete the session a second time.
        if (completedSessions == childSessions.size()) {
            super.complete();
            notifySearchComplete();
        }
    }

    @Override
    public final void onSearchCreated(final LocationSearchTask$SearchQuery query,
            final LocationSearchTask$SearchSession session) {
        //intentionally ignore
    }

    @Override
    public final void onNewResults(final LocationSearchTask$SearchQuery searchQuery, List<SearchResult> newResults,
            final SearchResult$ResultDisplayLocation displayLocation) {
        if (!isReleased()) {
            if (searchQuery != null && !searchQuery.getOptions().contains(
                    LocationSearchTask$SearchOptions.MULTIPLY_RESULTS_BY_SUB_CATEGORIES)) {
                // Trims a copy, so the child's own list is left as it was.
                List<SearchResult> extraResults = new ArrayList<SearchResult>(newResults);
                trimExcessResults(extraResults, displayLocation);
                newResults = extraResults;
            }
            // Counts grow by the trimmed size, so later batches see the space already used. Any
            // other display location throws.
            switch (displayLocation) {
            case ADDRESS:
                pageIndex += newResults.size();
                break;
            case POI:
                poiResultCount += newResults.size();
                break;
            default:
                throw new IllegalArgumentException("Do not know how to process this ResultDisplayLocation: "
                        + displayLocation.name());
            }
            getListener().onNewResults(getSearchQuery(), newResults, displayLocation);
        }
    }

    @Override
    public final void onSearchComplete(final LocationSearchTask$SearchQuery query, final int resultCountIn,
            LocationSearchTask$SearchResultCode resultCodeIn) {
        resultCount += resultCountIn;

        // The first child's code is kept only until a later child reports something other than
        // SEARCH_COMPLETE; e.g. children reporting SEARCH_COMPLETE, another code, then
        // SEARCH_COMPLETE leave that other code.
        if (resultCode == null || resultCodeIn != LocationSearchTask$SearchResultCode.SEARCH_COMPLETE) {
            resultCode = resultCodeIn;
        }

        onChildFinished();
    }

    @Override
    public final void onSearchInformation(final LocationSearchTask$SearchQuery query,
            final LocationSearchTask$SearchInformation infoCode, final String infoMessage,
            final SearchResult optionalExtras) {
        if (!isReleased()) {
            getListener().onSearchInformation(getSearchQuery(), infoCode, infoMessage, optionalExtras);
        }
    }

    @Override
    public final void onSearchError(final LocationSearchTask$SearchQuery query,
            final LocationSearchTask$SearchError errorCode) {
        notifySearchError(errorCode);
        // A failed child still counts as finished, so one error does not stop the whole session
        // from completing.
        onChildFinished();
    }
}
