/*
 * Adds a live POI-near-location session at the data's coordinate when the query asks for a near-me
 * search, names a search type, and live POI services are enabled in the settings. On success it
 * strips the POI, near-me and along-route options from the returned query, so the along-route
 * creator later in the chain does not start a second session for the same query.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;

/** "Search near location" search session creator. */
final class SearchSessionCreatorPipeline$NearLocationSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$NearLocationSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        // The setting is read on every call, so toggling live POI services affects the next search
        // without rebuilding the chain.
        final boolean isOnline = pipeline.settingsManager.livePoiServicesEnabled();
        if (data.query.getOptions().contains(
                    LocationSearchTask$SearchOptions.SEARCH_NEAR_ME)
                && SearchSessionCreatorPipeline.searchQuerySpecifiesASearch(data.query)
                && isOnline) {
            // The coordinate is used as given, with no destination or departure substitution.
            data.session.addSession(
                new DynamicPoiInfoNearLocationSearchSession(
                        data.query,
                        data.coordinate,
                        pipeline.locationInfoManager,
                        pipeline.searchSessionControl,
                        data.session));
            final SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
            searchQueryNew.getOptions().removeAll(EnumSet.of(
                    LocationSearchTask$SearchOptions.SEARCH_POIS,
                    LocationSearchTask$SearchOptions.SEARCH_NEAR_ME,
                    LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE));
            return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
        }
        return data;
    }
}
