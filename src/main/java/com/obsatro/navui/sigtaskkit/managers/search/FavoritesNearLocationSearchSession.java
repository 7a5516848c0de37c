/*
 * Searches saved favorites near a coordinate and labels them for POI display, choosing the result
 * limit by whether POIs are searched in the same request.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

public final class FavoritesNearLocationSearchSession extends LocationNearLocationSearchSession {

    public FavoritesNearLocationSearchSession(LocationSearchTask$SearchQuery query, Wgs84Coordinate location,
            LocationInfoManager manager, SearchSessionControl control, SearchManager$SearchManagerSessionListener2 listener) {
        super(query, location, manager, control, listener, SearchResult$ResultDisplayLocation.POI);
    }

    /**
     * The radius and search string come from the passed query, while the limit comes from the
     * session's own query.
     */
    @Override
    protected final LocationInfoInternals.QueryHandle startQuery(LocationSearchTask$SearchQuery query, Wgs84Coordinate atLocation, short sortOrder) {
        LocationInfoManager manager = getLocationInfoManager();
        String searchString = query.getSearchString();
        int searchRadius = query.getSearchRadius();
        // getInt is given the session's maximum result count as its default; when that default is
        // used, both branches give the same limit. With a maximum of 20 and the key set to 5, the
        // limit is 5 when SEARCH_POIS is set and 20 otherwise.
        int jointMaximumCount = this.query.getInt(
                "com.obsatro.navui.taskkit.search.LocationSearchTask.FAVORITES_JOINT_SEARCH_MAXIMUM_COUNT_KEY",
                getSearchQuery().getMaxResultCount());
        // the joint maximum is only used when POIs are searched as well
        return manager.findFavoritesNearLocation(atLocation, searchString, searchRadius, this, 0, sortOrder,
                !this.query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POIS)
                        ? getSearchQuery().getMaxResultCount() : jointMaximumCount);
    }
}
