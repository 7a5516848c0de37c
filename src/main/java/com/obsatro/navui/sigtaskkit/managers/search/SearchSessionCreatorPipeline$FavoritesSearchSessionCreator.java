/*
 * Adds a favorites-near-location session when the query asks for favorites and carries no POI
 * category, either as a category value or under the category query key. The pipeline picks the
 * search center: the route destination or departure point if the query asks for one of those,
 * otherwise the data's coordinate.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;

/** Favorites search session creator. */
final class SearchSessionCreatorPipeline$FavoritesSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$FavoritesSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        if (data.query.getOptions().contains(
                LocationSearchTask$SearchOptions.SEARCH_FAVORITES)
                && !(data.query.getPoiCategory() != null
                      || data.query.getObject("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", null)
                        != null)) {
            final Wgs84Coordinate searchLocation = pipeline.getSearchLocationFromQuery(
                    data.query, data.coordinate);

            // Without a center, for example a near-destination query when there is no current
            // route, nothing is added and the unchanged data still carries SEARCH_FAVORITES.
            if (searchLocation != null) {
                data.session.addSession(
                        new FavoritesNearLocationSearchSession(
                            data.query,
                            searchLocation,
                            pipeline.locationInfoManager,
                            pipeline.searchSessionControl,
                            data.session));
                // The returned package carries a query without SEARCH_FAVORITES, so later creators
                // do not match on it again.
                final SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
                searchQueryNew.getOptions().removeAll(
                        EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_FAVORITES));
                return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
            }
        }
        return data;
    }
}
