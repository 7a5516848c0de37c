/*
 * Searches for addresses as one step of a hierarchical search, restricted by the city, country and
 * state found in the query's hierarchical trail. doStart opens a paged address query on the
 * location info manager with the query's search string. onLocation wraps each page as city or
 * address results, adds them, and requests the next page until a page is empty or resultCount
 * reaches the query maximum. The lock guards queryHandle, which doRelease closes and clears, so no
 * further page is requested after release.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigCitySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.CountrySearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

public final class HierarchicalSearchSession extends SigLocationSearchManagerSession
        implements LocationInfoManager$LocationInfoCallback {

    private final Object lock = new Object();
    private QueryHandle queryHandle;

    /**
     * Construct an instance of {HierarchicalSearchSession}.
     *
     * @param query The query
     * @param locationInfoManager To perform the actual search
     * @param sessionController Used to track query execution
     * @param sessionListener To report results / errors to the listener(s)
     */
    public HierarchicalSearchSession(final LocationSearchTask$SearchQuery query,
                                     final LocationInfoManager locationInfoManager,
                                     final SearchSessionControl sessionController,
                                     final SearchManager$SearchManagerSessionListener2 sessionListener) {
        super(query, locationInfoManager, sessionController, sessionListener);
    }

    @Override
    public final void onLocation(final int offset, final List<SigLocation2> locations) {
        List<SearchResult> results = new ArrayList<SearchResult>(locations.size());
        for (SigLocation2 location : locations) {
            SigSearchResult result;
            // CITY locations become city results, and every other address type becomes an address
            // result.
            switch (location.getAddress().getAddressType()) {
                case CITY:
                    result = new SigCitySearchResult(location);
                    break;
                default:
                    result = new SigAddressSearchResult(location, "", 0, (short) 0);
                    break;
            }
            results.add(result);
        }

        this.addResults(results, SearchResult$ResultDisplayLocation.ADDRESS);
        // Pages continue only while the last page was non-empty and resultCount is still below the
        // maximum. Otherwise the search is reported complete.
        if (!locations.isEmpty() && this.resultCount < this.getSearchQuery().getMaxResultCount()) {
            synchronized (this.lock) {
                // A handle cleared by doRelease means no further page is requested and no
                // completion is reported.
                if (this.queryHandle != null) {
                    this.queryHandle.getNextPage();
                }
            }
        } else {
            this.notifySearchComplete();
        }
    }

    @Override
    public final void doRelease() {
        super.doRelease();
        // Clears the handle under the same lock that onLocation uses, so a page request cannot use
        // a closed handle.
        synchronized (this.lock) {
            if (this.queryHandle != null) {
                this.queryHandle.closeQuery();
                this.queryHandle = null;
            }
        }
    }

    @Override
    final void doStart() {
        String stateIso;
        String countryIso;
        String cityName;
        synchronized (this.lock) {
            cityName = null;
            countryIso = null;
            stateIso = null;
            //There may be a country and a state next to the city so need to iterate over all
            for (SearchResult result : (List<SearchResult>)this.query.getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL")) {
                // When several entries of the same kind appear, the last one wins. A state code is
                // only replaced by a non-empty one.
                if (result instanceof CitySearchResult) {
                    cityName = ((CitySearchResult)result).getCity();
                }
                else if (result instanceof CountrySearchResult) {
                    CountrySearchResult countryResult = (CountrySearchResult)result;
                    if (ComparisonUtil.isNotEmpty(countryResult.getStateCode())) {
                        stateIso = countryResult.getStateCode();
                    }
                    countryIso = countryResult.getCountryCode();
                }
            }

            // Parts missing from the trail are passed as null. The page size is one eighth of the
            // maximum, at least 1, so a maximum of 16 gives pages of 2.
            this.queryHandle = this.getLocationInfoManager().addressSearch(countryIso, stateIso, cityName,
                    this.query.getSearchString(), this,
                    (short) Math.max(1, this.query.getMaxResultCount() / 8), this.query.getMaxResultCount());
        }
    }
}
