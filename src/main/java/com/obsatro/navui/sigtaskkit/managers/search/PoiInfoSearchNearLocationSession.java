package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.sigtaskkit.search.SigPoiSearchResult;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2Info;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiInfoCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/**
 * Finds POI's within a given radius around a location.
 */
abstract class PoiInfoSearchNearLocationSession
    extends SearchNearLocationSession<SigPoi2$SigPoi2Info>
    implements LocationInfoManager$LocationInfoPoiInfoCallback {

    /**
     * Create a new PoiInfoSearchNearLocationSession.
     *
     * @param searchQuery         the search query; this can have both a text condition and a poi category.
     * @param coordinate          the location around which to search
     * @param locationInfoManager the LocationInfoManager from which to query the information about the POIs
     * @param control
     * @param listener            a listener that will receive notification of events that happen during the search;
     */
    PoiInfoSearchNearLocationSession(final LocationSearchTask$SearchQuery searchQuery,
                                     final Wgs84Coordinate coordinate,
                                     final LocationInfoManager locationInfoManager,
                                     final SearchSessionControl control,
                                     final SearchManager$SearchManagerSessionListener2 listener) {
        super(searchQuery, coordinate, locationInfoManager, control, listener);
    }

    /**
     * A near-location result has no route. The straight-line distance is used as the result
     * distance, and 0 as the route offset.
     */
    @Override
    protected final int countResults(List<SigPoi2$SigPoi2Info> results) {
        List<SearchResult> out = new ArrayList<SearchResult>(results.size());
        // Use straight line distance as the result distance
        for (SigPoi2$SigPoi2Info poi : results) {
            out.add(new SigPoiSearchResult(poi.getPoi(), poi.getStraightLineDistance(), 0));
        }
        addResults(out, SearchResult$ResultDisplayLocation.POI);
        // The returned number is the count of results added from this batch.
        return out.size();
    }

    @Override
    public void onPoiInfo(final int requestId, final List<SigPoi2$SigPoi2Info> results) {
        // Paging and completion are left to handleResults in the base session.
        handleResults(results);
    }

    @Override
    public void onPoiInfoError() {
        // Errors after release are ignored. The query is closed before the error is reported.
        if (!isReleased()) {
            closeQuery();
            super.notifySearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
        }
    }
}
