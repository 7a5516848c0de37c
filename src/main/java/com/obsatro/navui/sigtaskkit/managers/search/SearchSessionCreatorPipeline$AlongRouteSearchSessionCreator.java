/*
 * Adds a live along-route POI session to the shared multiple session when the query asks for an
 * along-route search and names at least one search type. It then returns a new data package whose
 * query no longer carries SEARCH_ALONG_ROUTE, so a creator that receives this result does not act
 * on that option again.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;

/** "Along route" search session creator. */
final class SearchSessionCreatorPipeline$AlongRouteSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$AlongRouteSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        if (data.query.getOptions().contains(
                    LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE)
                && SearchSessionCreatorPipeline.searchQuerySpecifiesASearch(data.query)) {
            // Passing true makes the session follow route changes, and the multiple session is
            // handed in as the session's listener.
            data.session.addSession(
                pipeline.createPoiInfoAlongRouteSearchSession(data.query, true, data.session));
            final SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
            searchQueryNew.getOptions().removeAll(
                    EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE));
            return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
        }
        return data;
    }
}
