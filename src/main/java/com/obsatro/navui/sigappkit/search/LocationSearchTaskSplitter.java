package com.obsatro.navui.sigappkit.search;

import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapterBundle;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;

/**
 * The location search splitter supports more than one callback for search events. The splitter will prevent launching search queries which
 * are equal to a query currently in progress.
 *
 */
public final class LocationSearchTaskSplitter implements LocationSearchTask$SearchEventCallback {

    /**
     * This enumeration represents the type of searches that can be performed.
     */
    public enum ResultColumn {

        ADDRESS,
        POI,

    }

    /**
     * Callbacks for the search in progress. An equal search adds its callback here; every new
     * search, completion, error or matching cancel clears the list.
     */
    private final List<LocationSearchTask$SearchEventCallback> callbacks = new ArrayList<LocationSearchTask$SearchEventCallback>();

    private LocationSearchTask searchTask = null;
    private CurrentPositionTask currentPositionTask = null;

    private LocationSearchTask$SearchSession session = null;
    private Wgs84Coordinate coordinate = null;
    private LocationSearchTask$SearchQuery query = null;
    private LocationSearchTask$SearchAdapterBundle adapterBundle = null;

    /**
     * Cancels the query if it is the query currently in progress.
     *
     * @param query                         The query that we want to cancel.
     */
    public void cancelQuery(final LocationSearchTask$SearchQuery query) {
        // Reference comparison: only the exact query object stored for the running search cancels
        // it, and doing so also drops every registered callback.
        if (query == this.query) {
            resetSearch();
        }
    }

    /**
     * Called on creation of tasks. Stores the references to the tasks.
     *
     * @param search_task                         The reference to search task.
     * @param current_position_task                     The reference to current position task.
     */
    public void onCreateTasks(final LocationSearchTask search_task, final CurrentPositionTask current_position_task) {
        this.searchTask = search_task;
        this.currentPositionTask = current_position_task;
    }

    /**
     * Releases the tasks and clears the registered callbacks.
     */
    public void onReleaseTasks() {

        resetSearch();

        // Each task is released once and then nulled, so a second call does nothing. The tasks
        // must be set again through onCreateTasks before search is used.
        if (searchTask != null) {
            searchTask.release();
            searchTask = null;
        }

        if (currentPositionTask != null) {
            currentPositionTask.release();
            currentPositionTask = null;
        }

        callbacks.clear();
    }

    /**
     * Will register the given adapter to the different search adapter bundle according to the result column.
     *
     * @param result_column                     The type of search.
     * @param search_adapter_bundle             The search adapter bundle.
     * @param search_adapter                    The search adapter which we will register.
     */
    private static void registerAdapters(final ResultColumn result_column, final LocationSearchTask$SearchAdapterBundle search_adapter_bundle,
            final LocationSearchTask$SearchAdapter search_adapter) {

        // Each column maps two result classes to the same adapter, so both kinds of result reach
        // it.
        switch (result_column) {
            case ADDRESS:
                search_adapter_bundle.setAdapterForSearchResultClass(CitySearchResult.class, search_adapter);
                search_adapter_bundle.setAdapterForSearchResultClass(AddressSearchResult.class, search_adapter);
                break;
            case POI:
                search_adapter_bundle.setAdapterForSearchResultClass(PoiSearchResult.class, search_adapter);
                search_adapter_bundle.setAdapterForSearchResultClass(PoiCategorySearchResult.class, search_adapter);
                break;
        }
    }

    /**
     * Will launch a search query and returns the session in which it's running. The given adapter will be used in the search process and the
     * callback will be used to receive search events (results, information, errors...).
     *
     * @param search_query                      The user query.
     * @param coordinates                       The reference coordinate.
     * @param result_column                     The type of results on which we will search.
     * @param search_adapter                    The search adapter which will be mapped to the result column.
     * @param search_event_callback             The callback which will be receiving our search events.
     * @return                                  The session of the new search, or of the equal search already in progress.
     */
    public LocationSearchTask$SearchSession search(final LocationSearchTask$SearchQuery search_query, final Wgs84Coordinate coordinates, final ResultColumn result_column, final LocationSearchTask$SearchAdapter search_adapter,
            final LocationSearchTask$SearchEventCallback search_event_callback) {

        if (Log.debugEnabled) {
            new StringBuilder("Search: ").append(search_query);
        }

        // query is null after resetSearch, so once a search has completed, failed or been
        // cancelled, the next call starts a new search. coordinate is not reset, so only the query
        // decides that case.
        final boolean should_search = !ComparisonUtil.isEqual(search_query, query) || !ComparisonUtil.isEqual(coordinates, this.coordinate);
        if (should_search) {
            // A fresh bundle is built for the new search; the bundle of the equal-search path is
            // the one stored here.
            adapterBundle = new LocationSearchTask$SearchAdapterBundle();
            registerAdapters(result_column, adapterBundle, search_adapter);
            // Must run before the new search is launched. It cancels the old session and clears
            // callbacks from the previous search, and it nulls query, which is why query is
            // assigned afterwards.
            resetSearch();

            // The splitter passes itself as the callback, so task events fan out to every
            // registered callback.
            session = searchTask.searchWithLocationUsingAdapterBundle(search_query, coordinates, adapterBundle, this);
            query = search_query;
            coordinate = coordinates;
        } else {

            // No new search is launched: the adapter is added to the running bundle and told
            // directly that a search started, since the task will not do so.
            registerAdapters(result_column, adapterBundle, search_adapter);
            search_adapter.onNewSearchStarted(search_query);
        }

        // Added on both paths. On the new-search path this comes after resetSearch, so the
        // caller's callback survives the clear.
        this.callbacks.add(search_event_callback);
        return this.session;
    }

    @Override
    public void onSearchComplete(final LocationSearchTask$SearchQuery query, final int number_of_results, final LocationSearchTask$SearchResultCode result_code) {

        // Every callback registered before resetSearch clears the list gets the completion.
        final List<LocationSearchTask$SearchEventCallback> notified = new ArrayList<LocationSearchTask$SearchEventCallback>(this.callbacks);

        // Ends the search, so an equal query afterwards launches a new one.
        resetSearch();

        for (final LocationSearchTask$SearchEventCallback callback : notified) {
            callback.onSearchComplete(query, number_of_results, result_code);
        }
    }

    @Override
    public void onSearchInformation(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchInformation search_information, final String information_message,
            final SearchResult user_data) {

        for (final LocationSearchTask$SearchEventCallback callback : this.callbacks) {
            callback.onSearchInformation(query, search_information, information_message, user_data);
        }
    }

    @Override
    public void onSearchError(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchError search_error) {

        // Iterates a copy, so a callback that changes the registrations during notification does
        // not disturb the loop.
        for (final LocationSearchTask$SearchEventCallback callback : new ArrayList<LocationSearchTask$SearchEventCallback>(this.callbacks)) {
            callback.onSearchError(query, search_error);
        }
        // An error ends the search just like completion does.
        resetSearch();
    }

    public LocationSearchTask getSearchTask() {
        return this.searchTask;
    }

    public CurrentPositionTask getCurrentPositionTask() {
        return this.currentPositionTask;
    }

    /**
     * Cancels the session and clears query and callbacks. coordinate and adapterBundle are kept.
     */
    private void resetSearch() {
        if (this.session != null) {
            this.session.cancel();
            this.session = null;
        }

        this.query = null;
        this.callbacks.clear();
    }
}
