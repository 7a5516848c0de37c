/*
 * Holds a page of POI results until the location provider has fetched the categories of their
 * POIs, then delivers the page and releases its locations. fetchCategoryList reads each POI's
 * category code into a set and raises the session's pending count by the number of results. It
 * then requests those categories with this object as listener. onListComplete lowers the count,
 * passes the results and the moreAvailable flag to the session listener, and releases the
 * locations. Last, it asks the handler to dispatch any result code the session is holding.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchInternalsSearchSession;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider$PoiCategoryListListener;
import com.obsatro.navui.sigtaskkit.search.SigPoiSearchResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LocationSearchHandler$PoiResultCallback implements LocationProvider$PoiCategoryListListener {
    final LocationSearchHandler searchHandler;
    private final List<SigLocation2> locations;
    /**
     * Passed through unchanged to the listener so it knows whether another page can be requested.
     */
    private final boolean moreAvailable;
    private final List<SigPoiSearchResult> poiResults;
    private final LocationSearchInternals$SearchInternalsSearchSession session;

    LocationSearchHandler$PoiResultCallback(LocationSearchHandler handler, List<SigPoiSearchResult> poiResults, List<SigLocation2> locations, LocationSearchInternals$SearchInternalsSearchSession session, boolean moreAvailable) {
        this.searchHandler = handler;
        this.session = session;
        this.poiResults = poiResults;
        this.locations = locations;
        this.moreAvailable = moreAvailable;
    }

    final void fetchCategoryList() {
        Set<Long> categories = new HashSet();
        for (SigPoiSearchResult result : this.poiResults) {
            // Each result's POI location must be a SigPoi2; any other type fails here with a
            // ClassCastException.
            SigPoi2 poi = (SigPoi2) result.getPoiLocation();
            categories.add(poi.getCategoryCode());
        }
        // Raised by the result count, not the number of distinct categories, matching the decrease
        // in onListComplete.
        this.session.addPendingResults(this.poiResults.size());
        this.searchHandler.locationProvider.getCategoryList(categories, this);
    }

    @Override
    public final void onListComplete(int statusCode) {
        this.session.removePendingResults(this.poiResults.size());
        this.session.getListener().onPoiResults(this.poiResults, this.moreAvailable);
        // Locations are released only after the listener has received the results built on them.
        this.searchHandler.locationProvider.releaseLocations(this.locations);
        // Runs last, so when FtsDone arrived earlier the listener sees this page before
        // onSearchDone or an error.
        LocationSearchHandler.dispatchResultCode(this.session);
    }
}
