package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;

import java.util.List;

/**
 * Receives the results of a search as one list, with where to show them.
 */
public interface SearchManager$SearchManagerSessionListener2 extends SearchManager$SearchManagerSessionStateListener {

    void onNewResults(LocationSearchTask$SearchQuery searchQuery, List<SearchResult> results,
            SearchResult$ResultDisplayLocation displayLocation);
}
