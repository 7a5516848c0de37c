/*
 * Searches recent destinations near a coordinate and presents them as addresses, as one kind of
 * location-near-location session. The constructor seeds a short counter that
 * defaultSearchResultType hands out in falling order. startQuery, run when the session starts,
 * asks the LocationInfoManager for recent destinations around the coordinate. It passes this
 * session, the page size and a result cap chosen from the query options.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

public final class RecentDestinationsNearLocationSearchSession extends LocationNearLocationSearchSession
{

    /**
     * Next value returned by defaultSearchResultType; after construction it only ever decreases.
     */
    private short sequence;

    public RecentDestinationsNearLocationSearchSession(final LocationSearchTask$SearchQuery query,
                                                       final Wgs84Coordinate location,
                                                       final LocationInfoManager locationInfoManager,
                                                       final SearchSessionControl control,
                                                       final SearchManager$SearchManagerSessionListener2 searchListener)
    {
        super(query, location, locationInfoManager, control, searchListener, SearchResult$ResultDisplayLocation.ADDRESS);

        // Seeds the counter at the maximum result count plus 1002, so a maximum of 20 gives 1022;
        // the short cast wraps for maximums above 31765.
        this.sequence = (short) (query.getMaxResultCount() + 1001 + 1);
    }


    @Override
    protected final short defaultSearchResultType()
    {
        // Post-decrement: with the seed 1022, successive calls return 1022, 1021, 1020 and so on.
        return this.sequence--;
    }

    @Override
    protected final QueryHandle startQuery(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coordinate, final short pageSize)
    {
        final LocationInfoManager locationInfoManager = getLocationInfoManager();
        final String searchString = query.getSearchString();
        final int searchRadius = query.getSearchRadius();
        // Cap for a joint search, read from the query under this key; when the key is unset it
        // falls back to the query's maximum result count.
        int maxCount = this.query.getInt("com.obsatro.navui.taskkit.search.LocationSearchTask.RECENT_DESTINATION_JOINT_SEARCH_MAXIMUM_COUNT_KEY",
                                getSearchQuery().getMaxResultCount());

        // The joint cap is used only when the options include SEARCH_ADDRESSES; otherwise the
        // query's own maximum applies.
        final QueryHandle handle = locationInfoManager.findRecentDestinationsNearLocation(coordinate, searchString, searchRadius, this, 0, pageSize, true,
                                                                                            this.query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES) ? maxCount
                                                                                                                                                    : getSearchQuery()
                                                                                                                                                            .getMaxResultCount());
        return handle;
    }
}
