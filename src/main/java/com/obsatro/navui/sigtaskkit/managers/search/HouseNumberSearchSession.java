package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search session used when a house number address search is started. This session looks up
 * the given house number on the street of the given address result.
 */
public final class HouseNumberSearchSession extends SigLocationSearchManagerSession implements
        LocationInfoManager$LocationInfoCallback {

    /**
     * Set once any found location's house number equals the requested one, ignoring case. It is
     * never reset.
     */
    private boolean houseNumberMatched;
    private final String houseNumber;
    private final AddressSearchResult addressResult;
    private AddressSearchResult fallbackResult;

    /**
     * Create a search session for a house number.
     * @param searchQuery The query associated with the search session.
     * @param parsedHouseNumber The house number to search for.
     * @param addressResult The addressResult to use to obtain the internal location.
     * @param infoManager The information manager to use for information requests.
     * @param control The control for this session.
     * @param sessionListener The listener to notify of new results being added.
     */
    public HouseNumberSearchSession(final LocationSearchTask$SearchQuery searchQuery, final String parsedHouseNumber,
            final AddressSearchResult addressResult, final LocationInfoManager infoManager,
            final SearchSessionControl control, final SearchManager$SearchManagerSessionListener2 sessionListener) {
        super(searchQuery, infoManager, control, sessionListener);
        this.addressResult = addressResult;
        this.houseNumber = parsedHouseNumber;
    }

    @Override
    public final void doStart() {
        // With no house number there is no lookup. A copy of the given address result is returned
        // as the only result, and the session completes with a count of 1.
        if (!ComparisonUtil.isNotEmpty(houseNumber)) {
            List<SearchResult> newResults = new ArrayList<SearchResult>(1);
            newResults.add(addressResult.copy());
            addResults(newResults, SearchResult$ResultDisplayLocation.ADDRESS);
            resultCount = 1;
            notifySearchComplete();
        } else {
            // The lookup runs on the street of the given address result, using its location
            // handle.
            getLocationInfoManager().findHouseNumbersOnStreet(houseNumber, addressResult.getLocation().getHandle(), this, 0);
        }
    }

    private SigAddressSearchResult createResult(final SigLocation2 foundLocation) {
        return new SigAddressSearchResult(foundLocation, houseNumber, 0, (short) 0);
    }

    @Override
    public final void onLocation(final int ticket, final List<SigLocation2> foundLocations) {
        for (final SigLocation2 location : foundLocations) {
            // Locations without an address are skipped when looking for an exact match.
            if (location.getAddress() != null && location.getAddress().getHouseNumber().equalsIgnoreCase(houseNumber)) {
                houseNumberMatched = true;
                break;
            }
        }
        // When nothing matched, the first found location becomes the fallback used in the
        // unmatched notice below.
        if (!houseNumberMatched && !ComparisonUtil.collectionIsEmpty(foundLocations)) {
            fallbackResult = createResult(foundLocations.get(0));
        }
        // Every found location is returned as a copy, labelled with the requested house number,
        // whether or not it matched.
        ArrayList<SearchResult> newResults = new ArrayList<SearchResult>(foundLocations.size());

        for (final SigLocation2 foundLocation : foundLocations) {
            newResults.add(createResult((SigLocation2) foundLocation.copy()));
        }
        addResults(newResults, SearchResult$ResultDisplayLocation.ADDRESS);

        // With no results and no fallback, the unmatched notice carries the original address
        // result and counts as one result. With a fallback, the notice carries the first found
        // location instead.
        if (resultCount == 0 && fallbackResult == null) {
            notifySearchInformation(LocationSearchTask$SearchInformation.UNMATCHED_HOUSE_NUMBER, houseNumber,
                    addressResult);
            resultCount++;
        } else if (!houseNumberMatched) {
            notifySearchInformation(LocationSearchTask$SearchInformation.UNMATCHED_HOUSE_NUMBER, houseNumber,
                    fallbackResult);
        }
        // Each callback ends the session, so a single onLocation delivers everything.
        notifySearchComplete();
    }
}
