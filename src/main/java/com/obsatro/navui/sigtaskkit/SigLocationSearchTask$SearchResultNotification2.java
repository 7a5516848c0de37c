/*
 * Posted notification for the newer result listener type: it passes one batch of mixed search
 * results, together with the display location they belong to, to one listener. The base class
 * copies the results on creation; doRun calls onNewResults with those copies and releases them
 * straight after, so the listener holds them only for the duration of the call.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener2;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.Log;

import java.util.List;

class SigLocationSearchTask$SearchResultNotification2 extends
        SigLocationSearchTask$SearchResultNotificationBase<SearchResult, LocationSearchTask$SearchStringResultListener2> {
    private final LocationSearchTask$SearchQuery searchQuery;

    /**
     * Tells the listener which display location, such as POI, the batch is meant for.
     */
    private final SearchResult$ResultDisplayLocation resultDisplayColumn;

    public SigLocationSearchTask$SearchResultNotification2(
            final LocationSearchTask$SearchStringResultListener2 listener,
            final LocationSearchTask$SearchQuery searchQuery,
            final List<SearchResult> results,
            final SearchResult$ResultDisplayLocation resultDisplayColumn,
            final ListenerSet<LocationSearchTask$SearchStringResultListener2> listeners) {
        super(listeners, listener, results);
        this.searchQuery = searchQuery;
        this.resultDisplayColumn = resultDisplayColumn;
    }

    @Override
    public void doRun() {
        if (Log.debugEnabled) {
            new StringBuilder("Calling callback with ").append(getResults().size()).append(" results");
        }
        getListener().onNewResults(searchQuery, getResults(), resultDisplayColumn);
        releaseResults();
    }
}
