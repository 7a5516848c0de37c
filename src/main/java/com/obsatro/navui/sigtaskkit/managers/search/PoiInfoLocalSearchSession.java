package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/**
 * Finds POI's close to a given location with a local search. The search query may include a free-text condition
 * and a POI category.
 */
public final class PoiInfoLocalSearchSession extends PoiInfoSearchNearLocationSession {

    /**
     * Create a new PoiInfoLocalSearchSession.
     * 
     * @param searchQuery
     *            the search query; this can have both a text condition and a poi category.
     * @param coordinate
     *            the location around which to search
     * @param locationInfoManager
     *            the LocationInfoManager from which to query the information about the POIs
     * @param control
     * @param listener
     *            a listener that will receive notification of events that happen during the search;
     */
    public PoiInfoLocalSearchSession(final LocationSearchTask$SearchQuery searchQuery,
                                     final Wgs84Coordinate coordinate,
                                     final LocationInfoManager locationInfoManager,
                                     final SearchSessionControl control,
                                     final SearchManager$SearchManagerSessionListener2 listener) {
        super(searchQuery, coordinate, locationInfoManager, control, listener);
    }

    /**
     * Free text and category type go into one local search, limited in total to the max result
     * count.
     */
    @Override
    protected final QueryHandle startQuery(final LocationSearchTask$SearchQuery searchQuery,
                                     final Wgs84Coordinate coordinate,
                                     final short pageSize) {
        // Results and errors come back through onPoiInfo and onPoiInfoError in the base class.
        final QueryHandle queryHandle =
            getLocationInfoManager().findPoisNearLocationLocalSearch(coordinate, searchQuery.getSearchString(), 
                                    searchQuery.getPoiCategory(), searchQuery.getSearchRadius(), 
                                    this, 0, pageSize, searchQuery.getMaxResultCount());
        return queryHandle;
    }
}
