/*
 * Looks up the crossings of one street, identified by the handle of a given location and filtered
 * by the query's search string. Starting the session sends a single asynchronous request to the
 * location info manager with this session as the callback. The answer arrives in onLocation, which
 * wraps each location as an address result, delivers the whole batch at once and then reports
 * completion.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches for crossings on the given street.
 */
public final class CrossingSearchSession extends SigLocationSearchManagerSession implements
        LocationInfoManager$LocationInfoCallback {

    private final SigLocation2 crossingLocation;

    public CrossingSearchSession(LocationSearchTask$SearchQuery query, SigLocation2 location, LocationInfoManager manager,
            SearchSessionControl control, SearchManager$SearchManagerSessionListener2 callback) {
        super(query, manager, control, callback);
        crossingLocation = location;
    }

    @Override
    public final void doStart() {
        getLocationInfoManager().findCrossingsOnStreet(getSearchQuery().getSearchString(),
                        crossingLocation.getHandle(), this, 0);

    }

    @Override
    public final void onLocation(int queryID, List<SigLocation2> locations) {
        List<SearchResult> signSearchResults = new ArrayList<SearchResult>(locations.size());

        for (final SigLocation2 sigLocation : locations) {
            signSearchResults.add(new SigAddressSearchResult(sigLocation, 0, (short) 0));
        }
        addResults(signSearchResults, SearchResult$ResultDisplayLocation.ADDRESS);
        // Completion is signalled only after the batch has been added, so listeners see the
        // results first; an empty location list still completes, just with no results.
        notifySearchComplete();
    }
}
