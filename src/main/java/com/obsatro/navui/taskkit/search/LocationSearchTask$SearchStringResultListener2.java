package com.obsatro.navui.taskkit.search;

import java.util.List;

/**
 * The interface in which all results are picked up.
 */
public interface LocationSearchTask$SearchStringResultListener2 extends LocationSearchTask$SearchEventCallback
{
    /**
     * Search input found some match with a location.
     *
     * @param results found in this search query.
     */
    void onNewResults(LocationSearchTask$SearchQuery query, List<SearchResult> results,
            SearchResult$ResultDisplayLocation loc);
}
