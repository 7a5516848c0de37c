/*
 * Posted notification that passes POI category results to one string result listener. Unlike the
 * address, city and POI notifications it extends the plain callback, so the list is kept as given,
 * with no copy taken and nothing released on run or cancel.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;

import java.util.List;

class SigLocationSearchTask$SearchPoiCategoryResultNotification
        extends ListenerSet$Callback<LocationSearchTask$SearchStringResultListener> {
    private final LocationSearchTask$SearchQuery searchQuery;
    private final List<PoiCategorySearchResult> results;

    public SigLocationSearchTask$SearchPoiCategoryResultNotification(
            final LocationSearchTask$SearchStringResultListener listener,
            final LocationSearchTask$SearchQuery searchQuery,
            final List<PoiCategorySearchResult> results,
            final ListenerSet<LocationSearchTask$SearchStringResultListener> listeners) {
        super(listeners, listener);
        this.searchQuery = searchQuery;
        this.results = results;
    }

    @Override
    public void doRun() {
        getListener().onSearchPoiCategoryResult(searchQuery, results);
    }
}
