/*
 * Persists a SigAddressSearchResult as a memento and rebuilds an equivalent result from it when
 * asked. The constructor lets the result save its shared state, then adds the two address-only
 * fields. retrieveSearchResult builds a new result from that memento with the location provider
 * supplied at that time.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.search.SearchResult;

final class SigAddressSearchResult$AddressInternalSerializableSearchResult implements SigSearchResult$InternalSerializableSearchResult {

    private final SigAddressSearchResult$SigAddressSearchResultMemento memento = new SigAddressSearchResult$SigAddressSearchResultMemento();

    SigAddressSearchResult$AddressInternalSerializableSearchResult(final SigAddressSearchResult searchResult) {
        searchResult.saveToMemento(memento);
        memento.resultType = searchResult.resultTypeOverride;
        memento.userEnteredHouseNumber = searchResult.userEnteredHouseNumber;
    }

    @Override
    public SearchResult retrieveSearchResult(final LocationProvider locationProvider) {
        return new SigAddressSearchResult(memento, locationProvider);
    }
}
