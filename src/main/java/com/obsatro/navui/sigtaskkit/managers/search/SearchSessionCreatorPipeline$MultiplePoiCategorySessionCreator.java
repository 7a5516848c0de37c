/*
 * Splits a POI search over a category that has child categories into one full-text session per
 * child, all centred on the resolved search center. It needs SEARCH_POIS and at least one child
 * category. On success it removes both SEARCH_POIS and SEARCH_POI_SUGGESTIONS from the returned
 * query, so later creators no longer see these two options.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.PoiCategory;

/** "Multisearch" search session creator. */
final class SearchSessionCreatorPipeline$MultiplePoiCategorySessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$MultiplePoiCategorySessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        // Child categories are looked up first for any query with a category, even when
        // SEARCH_POIS is absent. A query without a category gets an empty array and so never
        // matches.
        final PoiCategory.CategoryType[] childCategories;
        if (data.query.getPoiCategory() == null) {
            childCategories = new PoiCategory.CategoryType[0];
        } else {
            childCategories =
                pipeline.locationInfoManager.getChildCategories(data.query.getPoiCategory());
        }
        if (childCategories.length > 0
                && data.query.getOptions().contains(
                        LocationSearchTask$SearchOptions.SEARCH_POIS)) {
            final Wgs84Coordinate searchLocation =
                    pipeline.getSearchLocationFromQuery(data.query, data.coordinate);

            // No center, for example a near-departure search when there is no current route, means
            // no session is added and the data is returned unchanged.
            if (searchLocation != null) {
                for (final PoiCategory.CategoryType poiCategory : childCategories) {
                    // Each child query copies the parent's string, options, radius and result
                    // count but uses the child category. createFtsSearchSession then chooses the
                    // category full-text session type because no category search query object is
                    // set.
                    data.session.addSession(
                            pipeline.createFtsSearchSession(
                                new SigSearchQuery(
                                    data.query.getSearchString(),
                                    data.query.getOptions(),
                                    poiCategory,
                                    null,
                                    data.query.getSearchRadius(),
                                    data.query.getMaxResultCount()),
                                searchLocation,
                                data.session));
                }
                final SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
                searchQueryNew.getOptions().removeAll(EnumSet.of(
                        LocationSearchTask$SearchOptions.SEARCH_POIS,
                        LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS));
                return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
            }
        }
        return data;
    }
}
