/*
 * Adapts search manager session events for the newer string result listener. Each batch of results
 * from the manager is fanned out as one posted notification per listener in the handler's set,
 * each taking its own copies of the results; completion, information and error events are handled
 * by the base class.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener2;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.Log;

import java.util.List;

final class SigLocationSearchTask$SearchSessionEventHandler2
        extends SigLocationSearchTask$SearchSessionEventHandlerBase<LocationSearchTask$SearchStringResultListener2>
        implements SearchManager$SearchManagerSessionListener2 {

    final SigLocationSearchTask locationSearchTask;

    SigLocationSearchTask$SearchSessionEventHandler2(SigLocationSearchTask task,
            final LocationSearchTask$SearchStringResultListener2 listener) {
        super(task, listener);
        locationSearchTask = task;
    }

    @Override
    public final void onNewResults(final LocationSearchTask$SearchQuery resultsForSearchQuery,
            final List<SearchResult> results,
            final SearchResult$ResultDisplayLocation columns) {

        if (Log.debugEnabled) {
            new StringBuilder("Received ").append(results.size()).append(" results for column ").append(columns);
        }

        // Each notification copies the results when it is constructed, so none of them refers to
        // the manager's list after this call returns.
        for (final LocationSearchTask$SearchStringResultListener2 listener : getListeners()) {
            // Results have to wait until the listener is called back, because this could run on a separate
            // thread.
            locationSearchTask.postCallback(new SigLocationSearchTask$SearchResultNotification2(
                    listener, resultsForSearchQuery, results, columns, getListeners()));
        }
    }
}
