/*
 * Adds a POI-near-location session for filter-based POI searches, which are queries whose
 * USE_FILTER_BASED_SEARCH_KEY flag is true and that have SEARCH_POIS set. It strips no option and
 * always returns the data it was given.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

/** Filter based POI search session creator. */
final class SearchSessionCreatorPipeline$FilterSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$FilterSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        if (data.query.getBoolean(
                "com.obsatro.navui.taskkit.search.LocationSearchTask.USE_FILTER_BASED_SEARCH_KEY", false)) {
            if (data.query.getOptions().contains(
                    LocationSearchTask$SearchOptions.SEARCH_POIS)) {
                Wgs84Coordinate searchLocation = pipeline.getSearchLocationFromQuery(data.query, data.coordinate);

                // A null center, such as a near-destination query with no current route, adds
                // nothing and reports nothing.
                if (searchLocation != null) {
                    data.session.addSession(pipeline.createPoisNearLocationSearchSession(
                            data.query,
                            searchLocation,
                            data.session));
                }
            }
        }
        return data;
    }
}
