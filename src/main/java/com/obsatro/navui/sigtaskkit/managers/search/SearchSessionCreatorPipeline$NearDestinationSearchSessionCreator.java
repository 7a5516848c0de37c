/*
 * Adds a full-text session centred on the current route's end location when the query asks for a
 * near-destination search and passes the full-text test. It then returns the data unchanged,
 * options included.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

/** "Near route destination" search session creator. */
final class SearchSessionCreatorPipeline$NearDestinationSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$NearDestinationSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        if (data.query.getOptions().contains(
                LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION)
                && SearchSessionCreatorPipeline.searchQuerySpecifiesAnFtsSearch(data.query)) {
            final Wgs84Coordinate coordinate = pipeline.getDestination();
            // getDestination gives null when there is no current plan or the plan has no end
            // location, and then nothing is added.
            if (coordinate != null) {
                // The destination replaces the data's coordinate as the search center.
                data.session.addSession(
                        pipeline.createFtsSearchSession(data.query, coordinate, data.session));
            }
        }
        return data;
    }
}
