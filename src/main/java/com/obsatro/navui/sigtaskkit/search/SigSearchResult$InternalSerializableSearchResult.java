package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;

/**
 * Interface used to serialize a {@link SearchResult}.
 */
public interface SigSearchResult$InternalSerializableSearchResult extends SearchResult$SerializableSearchResult {

    /**
     * Retrieves a search result.
     * @param locationProvider the location provider used to retrieve the location.
     * @return a search result
     */
    public SearchResult retrieveSearchResult(final LocationProvider locationProvider);
}
