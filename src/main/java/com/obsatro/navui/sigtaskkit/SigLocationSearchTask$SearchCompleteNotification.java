/*
 * Posted notification that tells one search event callback that a search has finished, with the
 * query, the number of matching results and the result code. It extends the plain callback rather
 * than the resource one, so it owns nothing and releases nothing on run or cancel.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;

class SigLocationSearchTask$SearchCompleteNotification<T extends LocationSearchTask$SearchEventCallback> extends
        ListenerSet$Callback<LocationSearchTask$SearchEventCallback> {

    private final LocationSearchTask$SearchQuery searchQuery;
    /**
     * Passed on exactly as given, for example 0 when a subcategory lookup fails.
     */
    private final int matchingResults;
    private final LocationSearchTask$SearchResultCode resultCode;
    final SigLocationSearchTask task;

    public SigLocationSearchTask$SearchCompleteNotification(
            final SigLocationSearchTask task,
            final LocationSearchTask$SearchEventCallback listener,
            final LocationSearchTask$SearchQuery searchQuery,
            final int matchingResults,
            final LocationSearchTask$SearchResultCode resultCode,
            final ListenerSet listeners) {
        super(listeners, listener);
        this.task = task;
        this.searchQuery = searchQuery;
        this.matchingResults = matchingResults;
        this.resultCode = resultCode;
    }

    @Override
    public void doRun() {
        getListener().onSearchComplete(searchQuery, matchingResults, resultCode);
    }
}
