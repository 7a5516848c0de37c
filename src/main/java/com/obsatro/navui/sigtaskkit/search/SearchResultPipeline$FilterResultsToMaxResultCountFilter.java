/*
 * Trims the adapter to the query's maximum result count by removing items from the end, then
 * always returns the same adapter wrapped as a present option.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.Functions;
import com.obsatro.navui.util.Functions$Option;

final class SearchResultPipeline$FilterResultsToMaxResultCountFilter implements SearchResultPipeline$SearchAdapterFilter {


    private final int maxResultCount;

    SearchResultPipeline$FilterResultsToMaxResultCountFilter(final LocationSearchTask$SearchQuery query) {
        maxResultCount = query.getMaxResultCount();
    }

    @Override
    public Functions$Option<LocationSearchTask$SearchAdapter> call(final LocationSearchTask$SearchAdapter adapter) {
        // Removal is always from the last index, so the items at the front survive. For example,
        // 25 items and a maximum of 20 leaves indexes 0 to 19.
        while (adapter.getCount() > maxResultCount) {
            adapter.removeItemAtIndex(adapter.getCount() - 1);
        }
        return Functions.some(adapter);
    }
}
