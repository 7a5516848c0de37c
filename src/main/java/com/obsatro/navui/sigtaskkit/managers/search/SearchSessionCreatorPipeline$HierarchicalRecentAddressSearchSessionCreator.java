/*
 * Replays stored recent hierarchical searches. For recent cities it takes the first country in the
 * query's hierarchical trail and adds one unique-address session per query the search store holds
 * for that country and state. For recent streets it does the same, keyed by the first city in the
 * trail. Only one option is handled per call, with cities winning when both are set. The handled
 * option is removed from the returned query even when no session was added.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.HierarchicalSearchStore;
import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.CountrySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.EnumSet;
import java.util.List;

/** Hierarchical recent cities and streets search session creator. */
final class SearchSessionCreatorPipeline$HierarchicalRecentAddressSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;
    /**
     * A null store is tolerated: the creator then adds no sessions but still strips the recent
     * option it handled.
     */
    private final HierarchicalSearchStore searchStore;

    /**
     * Initialize a new HierarchicalRecentAddressSearchSessionCreator object.
     * @param pipeline The pipeline that owns this creator.
     * @param searchStore The search store, holding previous search queries.
     */
    public SearchSessionCreatorPipeline$HierarchicalRecentAddressSearchSessionCreator(
            SearchSessionCreatorPipeline pipeline, HierarchicalSearchStore searchStore) {
        this.pipeline = pipeline;
        this.searchStore = searchStore;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        // Cities are checked before streets, so for a query with both options only
        // SEARCH_RECENT_CITIES is handled in this call, and the returned query still has
        // SEARCH_RECENT_STREETS.
        if (data.query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_RECENT_CITIES)) {
            // The trail value is cast to a list of SearchResult objects; the suppressed warning
            // covers this unchecked cast.
            final List<? extends SearchResult> trail = (List<? extends SearchResult>)
                    data.query.getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL");
            // Without a store or a trail no sessions are added, yet the option is still removed
            // below.
            if (searchStore != null && trail != null) {
                String isoCountryCode = null;
                String stateCode = null;
                // the first country in the trail is used
                for (SearchResult searchResult : trail) {
                    if (searchResult instanceof CountrySearchResult) {
                        isoCountryCode = ((CountrySearchResult) searchResult).getCountryCode();
                        stateCode = ((CountrySearchResult) searchResult).getStateCode();
                        break;
                    }
                }
                // A trail without a country, or with an empty country code, adds nothing. The
                // third argument is an empty string here, whereas the streets branch passes the
                // city name.
                if (ComparisonUtil.isNotEmpty(isoCountryCode)) {
                    for (final LocationSearchTask$SearchQuery query :
                            searchStore.getSearchQueries(isoCountryCode, stateCode, "")) {
                        // There is one session per stored query, built from the stored query
                        // rather than the current one; for example, three stored queries for the
                        // country and state give three sessions.
                        final HierarchicalUniqueAddressSearchSession searchSession =
                                new HierarchicalUniqueAddressSearchSession(
                                    query, pipeline.locationInfoManager, pipeline.searchSessionControl,
                                    data.session);
                        data.session.addSession(searchSession);
                    }
                }
            }
            // This is reached whether or not a session was added, so a recent-cities query with no
            // matching store entries still loses the option.
            SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
            searchQueryNew.getOptions().removeAll(
                    EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_RECENT_CITIES));
            return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
        }
        else if (data.query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS)) {
            final List<? extends SearchResult> trail = (List<? extends SearchResult>)
                    data.query.getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL");
            if (searchStore != null && trail != null) {
                String isoCountryCode = null;
                String stateCode = null;
                String cityName = null;
                // the first city in the trail is used
                for (SearchResult searchResult : trail) {
                    // Country and state come from the city result's country and address, not from
                    // a CountrySearchResult in the trail.
                    if (searchResult instanceof CitySearchResult) {
                        CitySearchResult citySearchResult = (CitySearchResult) searchResult;
                        isoCountryCode = citySearchResult.getCountry().getCountryCode().getIsoCode();
                        stateCode = citySearchResult
                                .getLocation().getAddress()
                                .getStateAbbreviation();
                        cityName = citySearchResult.getCity();
                        break;
                    }
                }
                // Both the country code and the city name must be non-empty; a city result lacking
                // a name adds nothing.
                if (ComparisonUtil.isNotEmpty(isoCountryCode) &&
                        ComparisonUtil.isNotEmpty(cityName)) {
                    for (final LocationSearchTask$SearchQuery query :
                            searchStore.getSearchQueries(isoCountryCode, stateCode, cityName)) {
                        final HierarchicalUniqueAddressSearchSession searchSession =
                                new HierarchicalUniqueAddressSearchSession(
                                        query, pipeline.locationInfoManager, pipeline.searchSessionControl,
                                        data.session);
                        data.session.addSession(searchSession);
                    }
                }
            }
            // As in the cities branch, SEARCH_RECENT_STREETS is removed even when no session was
            // added.
            SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
            searchQueryNew.getOptions().removeAll(
                    EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS));
            return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
        }
        return data;
    }
}
