/*
 * Posted notification that carries a search error for a query to one search event callback. The
 * session handler calls cancelCallbacks for its listener set before posting these, and removes
 * itself from the task's active sessions right after, so an error is the last event a session
 * posts.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

class SigLocationSearchTask$SearchErrorNotification<T extends LocationSearchTask$SearchEventCallback> extends
        ListenerSet$Callback<LocationSearchTask$SearchEventCallback> {

    private final LocationSearchTask$SearchQuery searchQuery;
    private final LocationSearchTask$SearchError searchError;
    final SigLocationSearchTask task;

    public SigLocationSearchTask$SearchErrorNotification(
            final SigLocationSearchTask task,
            final LocationSearchTask$SearchEventCallback listener,
            final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchError searchError,
            final ListenerSet listeners) {
        super(listeners, listener);
        this.task = task;
        this.searchQuery = searchQuery;
        this.searchError = searchError;
    }

    @Override
    public void doRun() {
        getListener().onSearchError(searchQuery, searchError);
    }
}
