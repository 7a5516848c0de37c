/*
 * Calls notifyChanged on the adapter and passes it on. The pipeline adds this step last, so
 * observers see the list only after sorting and trimming.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.util.Functions;
import com.obsatro.navui.util.Functions$Option;

final class SearchResultPipeline$NotifyAdapterFilter implements SearchResultPipeline$SearchAdapterFilter {
    SearchResultPipeline$NotifyAdapterFilter(){
    }

    @Override
    public Functions$Option<LocationSearchTask$SearchAdapter> call(final LocationSearchTask$SearchAdapter adapter) {
        adapter.notifyChanged();
        return Functions.some(adapter);
    }
}
