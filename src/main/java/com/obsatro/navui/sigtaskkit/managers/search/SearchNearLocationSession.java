/*
 * Runs a paged query near a coordinate and keeps asking for further pages until enough results
 * have arrived. doStart has the subclass open the query through startQuery and keeps the returned
 * handle. Each page of results is then passed to handleResults, which either calls getNextPage on
 * the handle or completes the search. Every access to the handle goes through one lock, since
 * start, page handling, completion and release all touch it. Release closes and clears the handle
 * so that pages arriving later are not followed up.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/**
 * Base class for search sessions that search near a location, page by page.
 */
abstract class SearchNearLocationSession<T> extends SigLocationSearchManagerSession
{
    /**
     * Guards queryHandle across start, page handling, completion and release.
     */
    private final Object                        lock                 = new Object();

    /**
     * The handle of the currently ongoing query.
     */
    private QueryHandle                         queryHandle;

    /**
     * The number of results requested per page.
     */
    private final short                         pageSize;

    private final Wgs84Coordinate               coordinate;

    private final LocationSearchTask$SearchQuery query2;

    /**
     * Create a new SearchNearLocationSession.
     *
     * @param query the {@link SearchQuery}.
     * @param location the {@link Wgs84Coordinate} to search near.
     * @param locationInfoManager the {@link LocationInfoManager}.
     */
    SearchNearLocationSession(LocationSearchTask$SearchQuery query, Wgs84Coordinate location, LocationInfoManager locationInfoManager,
            SearchSessionControl control, SearchManager$SearchManagerSessionListener2 listener)
    {
        super(query, locationInfoManager, control, listener);
        // One eighth of the maximum result count, but at least 1: a maximum of 20 gives pages of
        // 2, and a maximum of 5 gives 1.
        this.pageSize = (short) Math.max(1, query.getMaxResultCount()/8);
        this.coordinate = location;
        this.query2 = query;
    }

    /**
     * Starts the query for the first page.
     */
    @Override
    public void doStart()
    {
        synchronized (lock)
        {
            final LocationSearchTask$SearchQuery query = this.query2;
            synchronized (lock)
            {
                // The handle is stored under the lock, where closeQuery, doRelease and
                // handleResults read it.
                queryHandle = startQuery(query, coordinate, pageSize);
            }
        }
    }

    abstract protected QueryHandle startQuery(final LocationSearchTask$SearchQuery query,
                                              final Wgs84Coordinate coordinate,
                                              final short pageSize);

    @Override
    public void notifySearchComplete()
    {
        // The query is closed before the completion is passed on to the listener.
        closeQuery();
        super.notifySearchComplete();
    }

    protected final void closeQuery()
    {
        synchronized (lock)
        {
            // closeQuery leaves the handle set, so doRelease still closes and clears it later.
            if (queryHandle != null && pageSize >0)
            {
                queryHandle.closeQuery();
            }
        }
    }

    @Override
    public void doRelease()
    {
        // The base release removes the session from the control first. The handle is then closed
        // and set to null, so a page arriving afterwards is not followed up.
        super.doRelease();
        synchronized (lock)
        {
            if (queryHandle != null)
            {
                queryHandle.closeQuery();
                queryHandle = null;
            }
        }
    }

    /**
     * Deliver results or request the next page.
     *
     * @param results The list of results.
     */
    protected final void handleResults(List<T> results)
    {
        // Pages that arrive after release are dropped without being delivered and without
        // completing the search.
        if (isReleased())
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("Ignoring ").append(results.size())
                        .append(" results because search session has been cancelled.");
            }
            return;
        }

        // The subclass count for this page. The field this.resultCount is the running total
        // compared with the maximum below.
        int resultCount = countResults(results);

        // Another page is requested only while the total is below the maximum and this page was
        // not empty. With a maximum of 20, pages of 2 and a total of 6, a further page is fetched;
        // an empty page ends the search. When the page size exceeds the maximum, countResults must
        // also have returned fewer than the page held.
        boolean getMoreResults = pageSize >0 &&
                this.resultCount < getSearchQuery().getMaxResultCount() &&
                !results.isEmpty() &&
                (pageSize > getSearchQuery().getMaxResultCount() ? resultCount < results.size() : true);

        if (getMoreResults)
        {
            synchronized (lock)
            {
                // check for null to skip if a cancellation happens.
                if (queryHandle != null)
                {
                    if (Log.debugEnabled)
                    {
                        new StringBuilder("Have ").append(this.resultCount)
                                .append(" results but need ")
                                .append(getSearchQuery().getMaxResultCount())
                                .append(", getting next page");
                    }
                    queryHandle.getNextPage();
                }
            }
        }
        else
        {
            // Reaching the maximum or receiving an empty page completes the search, which also
            // closes the query.
            notifySearchComplete();
        }
    }

    /**
     * Handles one page of results and returns a count for it, which handleResults compares with
     * the page size.
     */
    abstract protected int countResults(final List<T> results);
}
