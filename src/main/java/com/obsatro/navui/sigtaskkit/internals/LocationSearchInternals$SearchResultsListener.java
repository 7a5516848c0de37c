/*
 * Listener receiving search results by kind (addresses, cities, POI categories and POIs), then
 * either a done signal or an error.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigCitySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigPoiSearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;

import java.util.List;

public interface LocationSearchInternals$SearchResultsListener {
    /**
     * The boolean tells whether this batch completes the results of this kind.
     */
    void onAddressResults(List<SigAddressSearchResult> results, boolean complete);
    void onCityResults(List<SigCitySearchResult> results, boolean complete);
    /**
     * Unlike the other result kinds, POI category results carry no completion flag.
     */
    void onPoiCategoryResults(List<SigPoiCategorySearchResult> results);
    void onPoiResults(List<SigPoiSearchResult> results, boolean complete);
    void onSearchDone();
    void onSearchError(LocationSearchTask$SearchError error);
}
