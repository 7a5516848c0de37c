package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigCitySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchResult;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

/**
 * The search session used when the query contains all the information to do a unique address search.
 */
public final class HierarchicalUniqueAddressSearchSession extends SigLocationSearchManagerSession implements
        LocationInfoManager$LocationInfoCallback {

    /**
     * Guards queryHandle, so the handle stored by doStart and the close in doRelease never
     * interleave.
     */
    private final Object lock = new Object();
    private LocationInfoInternals.QueryHandle queryHandle;

    /**
     * Create a session to perform a unique address search.
     * @param searchQuery The search query.
     * @param infoManager The information manager to use for this session.
     * @param control The control for this session.
     * @param sessionListener The listener for this session.
     */
    public HierarchicalUniqueAddressSearchSession(final LocationSearchTask$SearchQuery searchQuery,
            final LocationInfoManager infoManager, final SearchSessionControl control,
            final SearchManager$SearchManagerSessionListener2 sessionListener) {
        super(searchQuery, infoManager, control, sessionListener);
    }

    @Override
    public final void doRelease() {
        super.doRelease();
        // The handle is closed once and then cleared, so a second release finds null and does
        // nothing.
        synchronized (lock) {
            if (queryHandle != null) {
                queryHandle.closeQuery();
                queryHandle = null;
            }
        }
    }

    @Override
    public final void onLocation(final int ticket, final List<SigLocation2> foundLocations) {
        // A null or empty list adds no result; either way the search completes here.
        if (!ComparisonUtil.collectionIsEmpty(foundLocations)) {

            final List<SearchResult> newResults = new ArrayList<SearchResult>(1);

            //only ever add one result for a unique query.
            final SigLocation2 foundLocation = foundLocations.get(0);

            final SigSearchResult searchResult;
            // A CITY location becomes a city result. Any other address type becomes an address
            // result with an empty house number, zero distance and type 0.
            switch (foundLocation.getAddress().getAddressType()) {
            case CITY:
                searchResult = new SigCitySearchResult(foundLocation);
                break;
            default:
                searchResult = new SigAddressSearchResult(foundLocation, "", 0, (short) 0);
                break;
            }

            newResults.add(searchResult);

            addResults(newResults, SearchResult$ResultDisplayLocation.ADDRESS);
        }
        notifySearchComplete();
    }

    @Override
    final void doStart() {
        synchronized (lock) {
            String countryCode = query.getString("countryCode");
            String stateCode = query.getString("stateCode");
            String municipalityName = query.getString("cityName");
            // Only the street name has a default (an empty string). The other values are passed on
            // as the query returns them.
            String streetName = query.getString("streetName", "");
            Integer latitude = query.getInt("latitude");
            Integer longitude = query.getInt("longitude");
            Wgs84CoordinateImpl preferredBuild = null;
            // A preferred coordinate is built only when both latitude and longitude are present.
            // Otherwise null is passed.
            if (latitude != null && longitude != null) {
                preferredBuild = new Wgs84CoordinateImpl(latitude.intValue(), longitude.intValue());
            }
            // The handle is kept under the lock so that doRelease can close the running query.
            queryHandle = getLocationInfoManager().uniqueAddressSearch(preferredBuild, countryCode, stateCode,
                    municipalityName, streetName, this);
        }
    }
}
