/*
 * Receives search callbacks for one pipeline. Completion, information and error events are
 * forwarded to the caller's callback. Each batch of new results is routed into an adapter, and the
 * pipeline's filter chain then runs over it. It reads the pipeline's query, adapter, bundle,
 * coordinate and cache through package-private fields. Batches for a query other than the
 * pipeline's own are ignored.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener2;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

import java.util.List;

final class SearchResultPipeline$ResultListener implements LocationSearchTask$SearchStringResultListener2 {

    final SearchResultPipeline pipeline;
    private final LocationSearchTask$SearchEventCallback callback;
    private final Functions$Function1<?, LocationSearchTask$SearchAdapter> filterChain;

    SearchResultPipeline$ResultListener(SearchResultPipeline pipeline, LocationSearchTask$SearchEventCallback callback,Functions$Function1<?, LocationSearchTask$SearchAdapter> filterChain){
        this.pipeline = pipeline;
        this.callback = callback;
        this.filterChain = filterChain;
    }

    /**
     * Appends the whole batch in order, then runs the chain once over the entire adapter,
     * including results kept from earlier batches.
     */
    private <T extends SearchResult> void appendResultsAndFilter(LocationSearchTask$SearchAdapter adapter, List<T> results) {

        for (T result : results) {
            adapter.appendResult(result);
        }
        filterChain.call(adapter);
    }

    @Override
    public void onSearchComplete(LocationSearchTask$SearchQuery query,
                                 int cause,
                                 LocationSearchTask$SearchResultCode resultCode) {
        // The caller's callback runs first. Timing, event logging and caching follow it.
        callback.onSearchComplete(query, cause, resultCode);

        if (Prof.timingEnabled) {
            Prof.timestamp("SearchResultPipeline", "KPI:searchEnd");
        }

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SEARCH_COMPLETE);
        }

        // Only a search that ended with SEARCH_COMPLETE and has an adapter bundle is cached, keyed
        // by the query and the pipeline's coordinate. Pipelines built around a single adapter have
        // a null bundle and are not cached here.
        if (resultCode == LocationSearchTask$SearchResultCode.SEARCH_COMPLETE && pipeline.adapterBundle != null) {
            pipeline.cache.addResultsToCache(query, pipeline.coordinate, pipeline.adapterBundle);
        }
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchInformation searchInformation, String information, SearchResult data) {
        callback.onSearchInformation(query, searchInformation, information, data);
    }

    @Override
    public void onSearchError(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchError errorCode) {
        callback.onSearchError(query, errorCode);
    }

    @Override
    public void onNewResults(LocationSearchTask$SearchQuery query, List<SearchResult> results, SearchResult$ResultDisplayLocation displayLocation) {

        if (Log.debugEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("received ");
            builder.append(results.size());
            builder.append(" results for column ");
            builder.append(displayLocation);
        }

        // A batch counts as current when the pipeline has no query or the callback's query is the
        // same object. Identity is compared, not equals.
        boolean isCurrentQuery = ((pipeline.query == null || pipeline.query == query) ? 1 : null) != null;

        if (isCurrentQuery) {
            LocationSearchTask$SearchAdapter adapter;
            // A single adapter, when set, takes every batch whatever its display location.
            // Otherwise the bundle is used and must be non-null.
            if (pipeline.adapter != null) {
                adapter = pipeline.adapter;
            } else {
                switch (displayLocation) {
                    case ADDRESS:
                        // For the address column the city adapter is preferred and the address
                        // adapter is the fallback.
                        adapter = pipeline.adapterBundle.getAdapterForSearchResultClass(CitySearchResult.class) != null ?
                                pipeline.adapterBundle.getAdapterForSearchResultClass(CitySearchResult.class) :
                                pipeline.adapterBundle.getAdapterForSearchResultClass(AddressSearchResult.class);
                        break;
                    case POI:
                        // For the POI column the POI adapter is preferred over the POI-category
                        // adapter.
                        adapter = pipeline.adapterBundle.getAdapterForSearchResultClass(PoiSearchResult.class) != null ?
                                pipeline.adapterBundle.getAdapterForSearchResultClass(PoiSearchResult.class) :
                                pipeline.adapterBundle.getAdapterForSearchResultClass(PoiCategorySearchResult.class);
                        break;
                    default:
                        // Any display location other than ADDRESS or POI raises an exception
                        // instead of being dropped.
                        throw new IllegalStateException("Unknown ResultDisplayLocation " + displayLocation);
                }
            }
            // A bundle with neither adapter for the column yields null, and the batch is discarded
            // without error.
            if(adapter != null) {
                appendResultsAndFilter(adapter, results);
            }
        }
    }
}
