/*
 * Sorts the adapter in place with the search session's shared score comparator and returns it. The
 * pipeline adds this step first, so the trimming steps drop items from the sorted end.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.util.Functions;
import com.obsatro.navui.util.Functions$Option;

final class SearchResultPipeline$SortAdapterFilter implements SearchResultPipeline$SearchAdapterFilter {
    @Override
    public Functions$Option<LocationSearchTask$SearchAdapter> call(final LocationSearchTask$SearchAdapter adapter) {
        adapter.sort(SigSearchSession.scoreComparator);
        return Functions.some(adapter);
    }
}
