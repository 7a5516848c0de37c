/*
 * Searches for post codes as one step of a hierarchical search. doStart reads the query's
 * hierarchical trail for country, state and an already chosen post code, and decides whether the
 * typed text alone is treated as a post code. It then opens a paged query on the location info
 * manager. Each page arrives in onLocation, is wrapped as city or address results and added. The
 * next page is requested until a page comes back empty or resultCount reaches the query maximum.
 * The lock guards queryHandle across doStart, onLocation and doRelease.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigCitySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchResult;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CountrySearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

public final class HierarchicalPostCodeSearchSession extends SigLocationSearchManagerSession
        implements LocationInfoManager$LocationInfoCallback {

    private final Object lock = new Object();
    private QueryHandle queryHandle;

    /**
     * Construct an instance of {HierarchicalPostCodeSearchSession}.
     *
     * @param query The query
     * @param locationInfoManager To perform the actual search
     * @param sessionController Used to track query execution
     * @param sessionListener To report results / errors to the listener(s)
     */
    public HierarchicalPostCodeSearchSession(final LocationSearchTask$SearchQuery query,
                                             final LocationInfoManager locationInfoManager,
                                             final SearchSessionControl sessionController,
                                             final SearchManager$SearchManagerSessionListener2 sessionListener) {
        super(query, locationInfoManager, sessionController, sessionListener);
    }

    @Override
    public final void doRelease() {
        super.doRelease();
        // Closes and clears the handle under the lock, so onLocation can no longer request a page
        // through it.
        synchronized (this.lock) {
            if (this.queryHandle != null) {
                this.queryHandle.closeQuery();
                this.queryHandle = null;
            }
        }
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
                    result = new SigAddressSearchResult(location, "", 0, (short) 2);
                    break;
            }
            results.add(result);
        }

        this.addResults(results, SearchResult$ResultDisplayLocation.ADDRESS);
        // Completes when a page is empty or resultCount, as updated by addResults, reaches the
        // maximum. For example, with a maximum of 40, pages keep coming while fewer than 40
        // results have been counted.
        if (!locations.isEmpty() && this.resultCount < this.getSearchQuery().getMaxResultCount()) {
            synchronized (this.lock) {
                // After doRelease the handle is null, so no page is requested and completion is
                // not reported either.
                if (this.queryHandle != null) {
                    this.queryHandle.getNextPage();
                }
            }
        } else {
            this.notifySearchComplete();
        }
    }

    @Override
    final void doStart() {
        String searchString;
        String postCodeFromResults;
        String countryIso = null;
        String stateIso = null;
        boolean usePostCodeOnly = true;
        synchronized (this.lock) {
            postCodeFromResults = null;
            // Later trail entries overwrite earlier ones. A state code is only replaced by a
            // non-empty one.
            for (SearchResult result : (List<SearchResult>)this.query.getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL")) {
                if (result instanceof CountrySearchResult) {
                    CountrySearchResult countryResult = (CountrySearchResult)result;
                    countryIso = countryResult.getCountryCode();
                    if (ComparisonUtil.isNotEmpty(countryResult.getStateCode())) {
                        stateIso = countryResult.getStateCode();
                    }
                }
                else if (result instanceof AddressSearchResult) {
                    AddressSearchResult addressSearchResult = (AddressSearchResult)result;
                    postCodeFromResults = addressSearchResult.getPostCode().trim();
                }
            }
            searchString = this.query.getSearchString();

            if (postCodeFromResults != null) {
                // Whitespace is removed from whichever string will be searched, for example "1234
                // AB" becomes "1234AB". The search string keeps its spaces when a post code came
                // from the trail.
                postCodeFromResults = postCodeFromResults.replaceAll("\\s", "").trim();
            } else {
                searchString = searchString.replaceAll("\\s", "").trim();
            }

            // A post code from the trail, or empty typed text, rules out a post-code-only search.
            if (postCodeFromResults != null || !ComparisonUtil.isNotEmpty(searchString)) {
                usePostCodeOnly = false;
            } else {
                // Post-code-only needs at least 4 characters for NLD or SGP, or at least 2 for
                // GBR. For example, "SW1" in GBR qualifies, while "123" in NLD does not. Any other
                // country turns it off.
                if (!((countryIso.equals(ISO3166Map.CountryId.COUNTRY_NLD.getIsoCode()) && searchString.length() >= 4)
                        || (countryIso.equals(ISO3166Map.CountryId.COUNTRY_GBR.getIsoCode()) && searchString.length() >= 2)
                        || (countryIso.equals(ISO3166Map.CountryId.COUNTRY_SGP.getIsoCode()) && searchString.length() >= 4))) {
                    usePostCodeOnly = false;
                }
            }

            // The page size is one eighth of the maximum, but at least 1. For example, a maximum
            // of 40 gives pages of 5, and a maximum of 5 gives pages of 1.
            this.queryHandle = this.getLocationInfoManager().postCodeSearch(countryIso, stateIso, postCodeFromResults,
                    usePostCodeOnly, searchString, this,
                    (short) Math.max(1, this.query.getMaxResultCount() / 8), this.query.getMaxResultCount());
        }
    }
}
