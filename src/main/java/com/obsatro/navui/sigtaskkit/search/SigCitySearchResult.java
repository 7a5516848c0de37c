/*
 * Represents a city match as a search result and reads the city name and country from the address
 * of the wrapped location. A result is built from a free-text address record (score taken from the
 * record), from a bare location, by copying another city result, or privately from a memento.
 * persist() snapshots the result into a memento held by CityInternalSerializableSearchResult, and
 * retrieveSearchResult later rebuilds a new city result from that snapshot using the location
 * provider supplied at that point.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;

public final class SigCitySearchResult extends SigSearchResult implements CitySearchResult {
    private SigCitySearchResult(SigSearchResult$SigSearchResultMemento memento, LocationProvider locationProvider) {
        super(memento, locationProvider);
    }

    public SigCitySearchResult(LocationProvider locationProvider, iFreeTextSearch$TFTSMatchAddressRecord address, int distanceInMeters) {
        super(locationProvider, address, address.score, distanceInMeters);
    }

    public SigCitySearchResult(Location2 location) {
        // The location is cast to SigLocation2, so any other Location2 implementation throws
        // ClassCastException; the score is fixed at 1 and -2 fills the slot where the copy
        // constructor passes the location radius.
        super((SigLocation2)location, 1, 0/*distanceInMeters*/, -2);
    }

    public SigCitySearchResult(SigCitySearchResult cityResult) {
        // Passes the source's location, score, distance, radius and search area, so copy() yields
        // a separate wrapper with the same values rather than returning this.
        super((SigLocation2)cityResult.getLocation(), cityResult.getSearchScore(), cityResult.getDistanceFromSearchLocationInMeters(),
              cityResult.getLocationRadius(), cityResult.getSearchArea());
    }

    @Override
    public final String getCity() {
        // Chains through location and address with no null checks, so a result without a location
        // or address throws NullPointerException here and in toString.
        return getLocation().getAddress().getCityName();
    }

    @Override
    public final Country getCountry() {
        return getLocation().getAddress().getCountry();
    }

    @Override
    public final SearchResult$ResultType getResultType() {
        // City results report the same type as country results, so callers cannot tell the two
        // apart by result type alone.
        return SearchResult$ResultType.NAVIGATION_SEARCH_AREA;
    }

    @Override
    public final SearchResult copy() {
        return new SigCitySearchResult(this);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CitySearchResult [ Name: ");
        builder.append(getCity());
        builder.append(" Country: ");
        builder.append(getCountry());
        return builder.toString();
    }

    /**
     * The memento is filled once, in the constructor, so it holds the state as it was when
     * persist() was called; each retrieveSearchResult call builds a new result from the same
     * snapshot.
     */
    static final class CityInternalSerializableSearchResult implements SigSearchResult$InternalSerializableSearchResult {
        private final SigSearchResult$SigSearchResultMemento memento = new SigSearchResult$SigSearchResultMemento();

        CityInternalSerializableSearchResult(SigCitySearchResult cityResult) {
            cityResult.saveToMemento(memento);
        }

        @Override
        public final SearchResult retrieveSearchResult(LocationProvider locationProvider) {
            // The location provider is not part of the snapshot and must be supplied on every
            // retrieval.
            return new SigCitySearchResult(memento, locationProvider);
        }

    }

    @Override
    public final SearchResult$SerializableSearchResult persist() {
        return new CityInternalSerializableSearchResult(this);
    }
}
