/*
 * Delivers a batch of POI category suggestions to a search session only after the location
 * provider has fetched the categories those suggestions use. fetchCategoryList collects the
 * distinct category codes and raises the session's pending count by the number of suggestions. It
 * then asks the provider for those categories, registering this object as the listener.
 * onListComplete lowers the count by the same amount, hands the suggestions to the session
 * listener and then lets the handler check whether a stored result code can now be dispatched.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchInternalsSearchSession;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider$PoiCategoryListListener;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LocationSearchHandler$PoiCategoryResultCallback implements LocationProvider$PoiCategoryListListener {
    final LocationSearchHandler searchHandler;
    private final List<SigPoiCategorySearchResult> categoryResults;
    private final LocationSearchInternals$SearchInternalsSearchSession session;

    LocationSearchHandler$PoiCategoryResultCallback(LocationSearchHandler handler, List<SigPoiCategorySearchResult> categoryResults, LocationSearchInternals$SearchInternalsSearchSession session) {
        this.searchHandler = handler;
        this.session = session;
        this.categoryResults = categoryResults;
    }

    final void fetchCategoryList() {
        // A HashSet drops duplicate codes, so three suggestions sharing one category send a single
        // code to the provider.
        Set<Long> categories = new HashSet();
        for (SigPoiCategorySearchResult result : this.categoryResults) {
            categories.add(result.getCategoryCode());
        }
        // The pending count rises by the number of suggestions, not the number of distinct codes,
        // and onListComplete removes the same amount, so the two calls balance.
        this.session.addPendingResults(this.categoryResults.size());
        this.searchHandler.locationProvider.getCategoryList(categories, this);
    }

    @Override
    public final void onListComplete(int statusCode) {
        // The suggestions are delivered whatever statusCode the provider reports.
        this.session.removePendingResults(this.categoryResults.size());
        this.session.getListener().onPoiCategoryResults(this.categoryResults);
        // Re-checks the session after the pending results are removed, so a result code stored
        // earlier by FtsDone can reach the listener after these suggestions.
        LocationSearchHandler.dispatchResultCode(this.session);
    }
}
