/*
 * Posted notification that passes one batch of address results to a single string result listener.
 * The base class copies the results when this object is created; doRun hands those copies to the
 * listener and releases them right after, so anything kept past the call needs its own copy.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;

import java.util.List;

class SigLocationSearchTask$SearchAddressResultNotification
        extends SigLocationSearchTask$SearchResultNotificationBase<AddressSearchResult, LocationSearchTask$SearchStringResultListener> {
    private final LocationSearchTask$SearchQuery searchQuery;

    public SigLocationSearchTask$SearchAddressResultNotification(
            final LocationSearchTask$SearchStringResultListener listener,
            final LocationSearchTask$SearchQuery searchQuery,
            final List<AddressSearchResult> results,
            final ListenerSet<LocationSearchTask$SearchStringResultListener> listeners) {
        super(listeners, listener, results);
        this.searchQuery = searchQuery;
    }

    @Override
    public void doRun() {
        getListener().onSearchAddressResult(searchQuery, getResults());
        releaseResults();
    }
}
