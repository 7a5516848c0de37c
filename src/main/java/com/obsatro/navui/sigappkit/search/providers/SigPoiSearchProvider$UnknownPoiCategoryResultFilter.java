/*
 * Search-result filter that passes every result except POI category results whose name is empty;
 * it keeps no state.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;

final class SigPoiSearchProvider$UnknownPoiCategoryResultFilter implements SigSearchTaskSearchProvider$SearchResultFilter {
    SigPoiSearchProvider$UnknownPoiCategoryResultFilter() {
    }

    // Drops POI category results that have no name
    @Override
    public final boolean includeSearchResult(SearchResult result) {
        // Other result types pass unchecked; the cast runs only after the instanceof test
        // succeeds.
        return !(result instanceof PoiCategorySearchResult) || ComparisonUtil.isNotEmpty(((PoiCategorySearchResult) result).getName());
    }
}
