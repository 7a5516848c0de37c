/*
 * Holds the state for handling one search's results: the target adapter or adapter bundle, the
 * query, the search coordinate and the cache. It also holds a listener that feeds each batch
 * through a fixed filter chain. The public constructors choose between a single adapter and a
 * bundle and pass null for the other. Callers give getResultListener to the search so results
 * reach the adapters through the chain.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapterBundle;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener2;
import com.obsatro.navui.util.Functions$ConditionalFunctionChain;

public class SearchResultPipeline {
    final LocationSearchTask$SearchAdapterBundle adapterBundle;
    /**
     * The public constructors set at most one of adapterBundle and adapter. The listener uses
     * adapter when it is non-null and otherwise picks from the bundle.
     */
    final LocationSearchTask$SearchAdapter adapter;
    final LocationSearchTask$SearchQuery query;
    final SearchCache cache;
    final Wgs84Coordinate coordinate;
    private final SearchResultPipeline$ResultListener resultListener;

    private SearchResultPipeline(LocationSearchTask$SearchAdapterBundle adapterBundle,
                                 LocationSearchTask$SearchAdapter adapter,
                                 LocationSearchTask$SearchQuery query,
                                 Wgs84Coordinate coordinate,
                                 LocationSearchTask$SearchEventCallback callback,
                                 SearchCache cache) {
        this.adapterBundle = adapterBundle;
        this.adapter = adapter;
        this.query = query;
        this.cache = cache;
        this.coordinate = coordinate;
        Functions$ConditionalFunctionChain chain = new Functions$ConditionalFunctionChain<>();
        chain.addFunction(new SearchResultPipeline$SortAdapterFilter());
        // The max-count step reads its limit from the query, so it is left out for a null query.
        // The per-type filter below handles null itself.
        if (query != null) {
            chain.addFunction(new SearchResultPipeline$FilterResultsToMaxResultCountFilter(query));
        }
        // Order matters. Sorting comes first so trimming keeps the items the comparator puts
        // first, and notification comes last so observers see the final list.
        chain.addFunction(new SearchResultPipeline$FilterResultsToQueryLimitsFilter(query));
        chain.addFunction(new SearchResultPipeline$NotifyAdapterFilter());
        // The listener is created last, after every field above is assigned, because it reads them
        // back from this pipeline.
        this.resultListener = new SearchResultPipeline$ResultListener(this, callback, chain);
    }

    public SearchResultPipeline(LocationSearchTask$SearchAdapterBundle adapter,
                         LocationSearchTask$SearchQuery query,
                         Wgs84Coordinate coordinate,
                         LocationSearchTask$SearchEventCallback callback,
                         SearchCache cache ){
        this(adapter,null,query,coordinate,callback,cache);
    }

    public SearchResultPipeline(LocationSearchTask$SearchAdapter adapter,
                         LocationSearchTask$SearchQuery query,
                         Wgs84Coordinate coordinate,
                         LocationSearchTask$SearchEventCallback callback,
                         SearchCache cache) {
        this(null,adapter,query,coordinate,callback,cache);
    }

    public LocationSearchTask$SearchStringResultListener2 getResultListener(){
        return resultListener;
    }
}
