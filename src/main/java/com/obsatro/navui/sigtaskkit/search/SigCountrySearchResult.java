/*
 * Represents a country or state match that carries only a country code and a state code. All other
 * SearchResult getters return fixed values (zero score, distance, radius and route offset, and
 * null location and search area), so callers must not expect a position from it. Both fields are
 * final, which lets copy() return the same instance and leaves release() with nothing to do.
 * persist() copies the two codes into a memento, and retrieval builds a new result from that
 * memento without using the location provider.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.CountrySearchResult;
import com.obsatro.navui.taskkit.search.SearchArea;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;

/**
 * Contains the details of country search result.
 */
public class SigCountrySearchResult implements CountrySearchResult {
    final String countryCode;
    final String stateCode;

    public SigCountrySearchResult(String countryCode, String stateCode) {
        this.countryCode = countryCode;
        this.stateCode = stateCode;
    }

    /**
     * Rebuilds a result from a persisted snapshot; only the two codes are read from the memento.
     */
    public SigCountrySearchResult(SigCountrySearchResultMemento memento) {
        this.countryCode = memento.countryCode;
        this.stateCode = memento.stateCode;
    }

    @Override
    public String getCountryCode() {
        return this.countryCode;
    }

    @Override
    public String getStateCode() {
        return this.stateCode;
    }

    @Override
    public int getSearchScore() {
        return 0;
    }

    @Override
    public int getDistanceFromSearchLocationInMeters() {
        return 0;
    }

    @Override
    public SearchResult$ResultType getResultType() {
        return SearchResult$ResultType.NAVIGATION_SEARCH_AREA;
    }

    @Override
    public Location2 getLocation() {
        // Always null, so code that handles every result type alike must check for a missing
        // location before using it.
        return null;
    }

    @Override
    public int getLocationRadius() {
        return 0;
    }

    @Override
    public SearchArea getSearchArea() {
        return null;
    }

    @Override
    public int getRelatedRouteOffset() {
        return 0;
    }

    @Override
    public SearchResult copy() {
        // Returns this instead of a new object; both fields are final, so the shared instance
        // cannot be changed through this class.
        return this;
    }

    @Override
    public void release() {

    }

    /**
     * Extends the base memento but only the two code fields are ever set; saveToMemento is not
     * called for country results, so the inherited part keeps its defaults.
     */
    static final class SigCountrySearchResultMemento extends SigSearchResult$SigSearchResultMemento {
        String countryCode;
        String stateCode;

        private SigCountrySearchResultMemento() {

        }
    }

    static final class CountryInternalSerializableSearchResult implements
            SigSearchResult$InternalSerializableSearchResult {
        private final SigCountrySearchResultMemento memento = new SigCountrySearchResultMemento();

        CountryInternalSerializableSearchResult(SigCountrySearchResult countryResult) {
            memento.countryCode = countryResult.countryCode;
            memento.stateCode = countryResult.stateCode;
        }

        @Override
        public final SearchResult retrieveSearchResult(LocationProvider locationProvider) {
            // The provider argument is ignored because a country result needs no location lookup.
            return new SigCountrySearchResult(memento);
        }

    }

    @Override
    public SearchResult$SerializableSearchResult persist() {
        return new CountryInternalSerializableSearchResult(this);
    }

}
