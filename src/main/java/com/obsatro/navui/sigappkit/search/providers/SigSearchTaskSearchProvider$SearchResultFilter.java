package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.taskkit.search.SearchResult;

/**
 * Post-filter: returning false keeps a search result out of the list.
 */
public interface SigSearchTaskSearchProvider$SearchResultFilter {
    boolean includeSearchResult(final SearchResult result);
}
