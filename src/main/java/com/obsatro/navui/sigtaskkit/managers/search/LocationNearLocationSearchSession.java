package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$SigLocation2Info;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract search session class that implements some of the necessary callbacks to process
 * near <i>location</i> search requests.
 */
/* package */abstract class LocationNearLocationSearchSession extends
        SearchNearLocationSession<SigLocation2$SigLocation2Info> implements LocationInfoManager$LocationInfoInfoCallback {

    /**
     * Where this session's results are shown. It is passed on with every batch in countResults.
     */
    private final SearchResult$ResultDisplayLocation displayLocation;

    /**
     * Type used for locations that are neither WORK nor HOME. Subclasses may override it.
     */
    protected short defaultSearchResultType() {
        return 1001;
    }

    /**
     * Create a search session for a location near a location search.
     * @param searchQuery The query for this session.
     * @param localeLookupCoordinate The coordinate to search near.
     * @param infoManager The information manager for this session.
     * @param control The control for this session.
     * @param resultListener The listener for the results.
     * @param displayLocation The location to display the results at.
     */
    LocationNearLocationSearchSession(final LocationSearchTask$SearchQuery searchQuery,
            final Wgs84Coordinate localeLookupCoordinate, final LocationInfoManager infoManager,
            final SearchSessionControl control, final SearchManager$SearchManagerSessionListener2 resultListener,
            final SearchResult$ResultDisplayLocation displayLocation) {
        super(searchQuery, localeLookupCoordinate, infoManager, control, resultListener);
        this.displayLocation = displayLocation;
    }

    @Override
    protected final int countResults(final List<SigLocation2$SigLocation2Info> locationResults) {
        // One result is made per input item, so the returned count equals the input size.
        final int resultCount = locationResults.size();
        final List<SearchResult> newResults = new ArrayList<SearchResult>(resultCount);
        for (SigLocation2$SigLocation2Info locationResult : locationResults) {
            SigLocation2 location = locationResult.getLocation();
            int distance = locationResult.getStraightLineDistance();
            final short searchResultType;
            // WORK locations get type 1002 and HOME locations get 1003. Every other location type
            // takes defaultSearchResultType().
            switch (locationResult.getLocation().getLocationType()) {
            case WORK:
                searchResultType = 1002;
                break;
            case HOME:
                searchResultType = 1003;
                break;
            default:
                searchResultType = defaultSearchResultType();
                break;
            }
            // Results carry no house number, and the straight-line distance is reported by the
            // lookup.
            final SigAddressSearchResult searchResult = new SigAddressSearchResult(location, "", distance,
                    searchResultType);
            newResults.add(searchResult);
        }
        addResults(newResults, displayLocation);
        return newResults.size();
    }

    @Override
    public void onLocationInfo(int ticket, final List<SigLocation2$SigLocation2Info> locationResults) {
        // The whole batch is handed to the base class's result handling.
        handleResults(locationResults);
    }

}
