/*
 * Stress-tests location search. It issues every query in its list back to back on one
 * LocationSearchTask, then counts their completions in onSearchComplete. Every fifth counted
 * completion starts an extra "London" address query on a freshly created task. Every tenth one
 * also opens and cancels three sessions on that task before leaving a fourth running. The extra
 * query's completion is recognised by equality with pendingQuery, releases only its own task and
 * is not counted. The main task is released when the count reaches the size of the constructor's
 * list.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

final class DebugCommands$DebugSearchHammer implements LocationSearchTask$SearchStringResultListener {
    /**
     * Main task that carries every query from the list. It is created in the constructor and
     * released only from onSearchComplete.
     */
    private final LocationSearchTask searchTask;
    private final TaskContext taskContext;
    /**
     * This is the size of the list at construction; onSearchComplete compares it with
     * completedCount to decide when searchTask is done.
     */
    private final int totalQueries;
    /**
     * Holds a new list filled with the caller's queries, so later changes to the caller's list
     * don't affect what start() issues.
     */
    private final List<LocationSearchTask$SearchQuery> queries = new ArrayList();
    /**
     * Counts completions of the list's queries only; side-query completions return before the
     * increment.
     */
    private int completedCount = 0;
    /**
     * The side query currently in flight, or null. onSearchComplete uses it to tell the side
     * query's completion apart from the main queries'.
     */
    private LocationSearchTask$SearchQuery pendingQuery = null;
    /**
     * Task that owns the side query. It is released either when that query completes or when a
     * newer side query replaces it.
     */
    private LocationSearchTask pendingTask = null;

    DebugCommands$DebugSearchHammer(List<LocationSearchTask$SearchQuery> queryList, TaskContext taskContext)
    {
        this.queries.addAll(queryList);
        this.totalQueries = this.queries.size();
        this.searchTask = taskContext.newTask(LocationSearchTask.class);
        this.taskContext = taskContext;
    }

    @Override
    public final void onSearchAddressResult(LocationSearchTask$SearchQuery query, List<AddressSearchResult> results)
    {
    }

    @Override
    public final void onSearchCityResult(LocationSearchTask$SearchQuery query, List<CitySearchResult> results)
    {
    }

    @Override
    public final void onSearchComplete(LocationSearchTask$SearchQuery query, int resultCount, LocationSearchTask$SearchResultCode resultCode)
    {
        // The check uses equals, so a completion whose query equals the pending side query takes
        // this branch. It releases only the side task and returns before counting.
        if (this.pendingQuery != null && this.pendingQuery.equals(query))
        {
            this.pendingQuery = null;
            this.pendingTask.release();
            this.pendingTask = null;
            return;
        }

        // Counted completions 5, 10, 15 and so on each launch a side query. Only one side query
        // and task are held at a time, so a new one releases and replaces the previous one.
        this.completedCount = (1 + this.completedCount);
        if (this.completedCount % 5 == 0)
        {
            if (this.pendingTask != null) {
                this.pendingTask.release();
            }
            // A new query object is built on each trigger, and pendingQuery is replaced along with
            // the task.
            this.pendingQuery = new SigSearchQuery("London", EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES), null, null, -1, 60);
            this.pendingTask = this.taskContext.newTask(LocationSearchTask.class);
            LocationSearchTask$SearchSession session = this.pendingTask.queryFromSearchString(this.pendingQuery, this);
            // Multiples of 10 are also multiples of 5, so this runs on top of the first query. At
            // completion 10, three sessions are started and cancelled and a fourth stays live. At
            // completion 15, only the single session from above runs.
            if (this.completedCount % 10 == 0)
            {
                session.cancel();
                LocationSearchTask$SearchSession secondSession = this.pendingTask.queryFromSearchString(this.pendingQuery, this);
                secondSession.cancel();
                LocationSearchTask$SearchSession thirdSession = this.pendingTask.queryFromSearchString(this.pendingQuery, this);
                thirdSession.cancel();
                this.pendingTask.queryFromSearchString(this.pendingQuery, this);
            }
        }
        // For example, with 12 queries, completions 5 and 10 launch side queries and completion 12
        // releases searchTask.
        if (this.completedCount == this.totalQueries) {
            this.searchTask.release();
        }
    }

    @Override
    public final void onSearchError(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchError error)
    {
    }

    @Override
    public final void onSearchInformation(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchInformation information, String text, SearchResult result)
    {
    }

    @Override
    public final void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery query, List<PoiCategorySearchResult> results)
    {
    }

    @Override
    public final void onSearchPoiResult(LocationSearchTask$SearchQuery query, List<PoiSearchResult> results)
    {
    }

    public final void start()
    {
        // Each query is issued without waiting for the previous one, so completions can arrive in
        // any order.
        Iterator<LocationSearchTask$SearchQuery> iterator = this.queries.iterator();
        while (iterator.hasNext()) {
            this.searchTask.queryFromSearchString(iterator.next(), this);
        }
    }
}
