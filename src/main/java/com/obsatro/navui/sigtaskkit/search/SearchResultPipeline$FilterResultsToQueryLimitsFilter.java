/*
 * Caps how many address, POI and POI-category results an adapter keeps, each against its own limit
 * read from the query, and leaves results of any other type untouched. The limits are fixed at
 * construction. call then walks the adapter in place, counting kept items per type and removing
 * any item past its type's cap, so earlier items win. It always returns the same adapter as a
 * present option.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Functions;
import com.obsatro.navui.util.Functions$Option;

final class SearchResultPipeline$FilterResultsToQueryLimitsFilter implements SearchResultPipeline$SearchAdapterFilter {


    private final int poiMaxCount;
    private final int poiCategoryMaxCount;
    private final int addressMaxCount;
    private final int maxResultCount;

    SearchResultPipeline$FilterResultsToQueryLimitsFilter(final LocationSearchTask$SearchQuery query){
        // A null query sets every limit to zero, so the guard in call is false and nothing is
        // removed.
        if(query == null){
            poiMaxCount = 0;
            poiCategoryMaxCount = 0;
            addressMaxCount = 0;
            maxResultCount = 0;

        } else {
            maxResultCount = query.getMaxResultCount();
            // maxResultCount is passed as the default for each per-type limit. For example, a
            // maximum of 20 with only the POI key set to 5 caps POIs at 5 and leaves the other two
            // types at 20.
            poiMaxCount = query.getInt("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_MAXIMUM_COUNT_KEY", maxResultCount);
            poiCategoryMaxCount = query.getInt("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_MAXIMUM_COUNT_KEY", maxResultCount);
            addressMaxCount = query.getInt("com.obsatro.navui.taskkit.search.LocationSearchTask.ADDRESS_MAXIMUM_COUNT_KEY", maxResultCount);
        }
    }

    @Override
    public Functions$Option<LocationSearchTask$SearchAdapter> call(final LocationSearchTask$SearchAdapter adapter) {
        // The walk runs only when some per-type limit is below the overall maximum. A limit at or
        // above that maximum can't be exceeded once the adapter holds at most that many items.
        if(poiMaxCount < maxResultCount || poiCategoryMaxCount < maxResultCount || addressMaxCount < maxResultCount){
            int currentPoiCount = 0;
            int currentPoiCategoryCount = 0;
            int currentAddressCount = 0;
            // the index only advances when the item at it is kept
            for(int i = 0; i < adapter.getCount(); ){
                boolean remove = false;
                SearchResult result = adapter.getResultAtIndex(i);
                // Address is tested before the POI types, so a result matching more than one of
                // these types is counted as an address.
                if (result instanceof AddressSearchResult) {
                    // Example: with an address cap of 2 and items A1, P1, A2, A3, A3 is removed
                    // when reached and the others keep their order.
                    if(currentAddressCount >= addressMaxCount){
                        remove = true;
                    } else {
                        currentAddressCount++;
                    }
                } else if (result instanceof PoiSearchResult) {
                    if(currentPoiCount >= poiMaxCount){
                        remove = true;
                    } else {
                        currentPoiCount++;
                    }
                } else if (result instanceof PoiCategorySearchResult) {
                    if(currentPoiCategoryCount >= poiCategoryMaxCount){
                        remove = true;
                    } else {
                        currentPoiCategoryCount++;
                    }
                }

                if(remove) {
                    adapter.removeItemAtIndex(i);
                } else {
                    i++;
                }
            }
        }
        return Functions.some(adapter);
    }
}
