/*
 * Adds a recent-destinations-near-location session when the query asks for recent destinations and
 * has no POI category, neither as a category value nor under the category query key. The center is
 * the route destination or departure point when the query asks for one of those, otherwise the
 * data's coordinate. It runs just before the favorites creator, which applies the same category
 * test.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;

/** Recent destinations search session creator. */
final class SearchSessionCreatorPipeline$RecentDestinationsSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$RecentDestinationsSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        if (data.query.getOptions().contains(
                LocationSearchTask$SearchOptions.SEARCH_RECENT_DESTINATIONS)
                && !(data.query.getPoiCategory() != null
                    || data.query.getObject(
                        "com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", null)
                                != null)) {
            final Wgs84Coordinate searchLocation = pipeline.getSearchLocationFromQuery(
                    data.query, data.coordinate);

            // A null center, such as when the data carries no coordinate and no route option
            // applies, adds nothing and leaves SEARCH_RECENT_DESTINATIONS in the returned data.
            if (searchLocation != null) {
                data.session.addSession(
                        new RecentDestinationsNearLocationSearchSession(
                            data.query,
                            searchLocation,
                            pipeline.locationInfoManager,
                            pipeline.searchSessionControl,
                            data.session));
                // Only the recent-destinations option is dropped, so a query that also asks for
                // favorites still reaches the next creator with that option.
                final SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
                searchQueryNew.getOptions().removeAll(
                        EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_RECENT_DESTINATIONS));
                return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
            }
        }
        return data;
    }
}
