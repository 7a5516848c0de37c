/*
 * Builds expanding POI sessions for hierarchical POI queries. These need SEARCH_POIS, a
 * hierarchical trail, no along-route option, and a string that passes the full-text test. The
 * query's category is split into its child categories, each searched by its own expanding session
 * around the resolved center. A category without children, or a query without a category, gets one
 * session for the whole query. Afterwards SEARCH_POIS is dropped from the returned query, so later
 * creators such as the multi-category one no longer see it.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.PoiCategory;

/** Hierarchical POI search session creator. */
final class SearchSessionCreatorPipeline$HierarchicalPoiSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$HierarchicalPoiSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        // Excluding along-route queries leaves them to the along-route creator further down the
        // chain.
        if (data.query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POIS)
                && data.query.getObject(
                        "com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL", null)
                    != null
                && !data.query.getOptions().contains(
                        LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE)
                && SearchSessionCreatorPipeline.searchQuerySpecifiesAnFtsSearch(data.query)) {
            final Wgs84Coordinate searchLocation = pipeline.getSearchLocationFromQuery(
                    data.query, data.coordinate);

            // If no center can be found, nothing is added and the data returns unchanged,
            // SEARCH_POIS included.
            if (searchLocation != null) {
                /* one expanding POI session per child category,
                 * or a single one for the query itself when there are no child categories */
                final PoiCategory.CategoryType[] childCategories;
                if (data.query.getPoiCategory() == null) {
                    childCategories = new PoiCategory.CategoryType[0];
                } else {
                    childCategories = pipeline.locationInfoManager.getChildCategories(
                            data.query.getPoiCategory());
                }
                // Example: a category with three children yields three expanding sessions, while
                // an empty array yields exactly one.
                if (childCategories.length > 0) {
                    final MultipleSearchSession session = data.session;
                    final LocationSearchTask$SearchQuery query = data.query;
                    for (final PoiCategory.CategoryType poiCategory : childCategories) {
                        // Each derived query keeps the parent's search string, options, radius and
                        // maximum result count but swaps in the child category.
                        final SigSearchQuery derivedQuery = new SigSearchQuery(
                            query.getSearchString(),
                            query.getOptions(),
                            poiCategory,
                            null,
                            query.getSearchRadius(),
                            query.getMaxResultCount());
                        // Both branches wrap the query with the value 10000 and give the session
                        // the value 100000 plus the pipeline's session builder. The session can
                        // use that builder to create PoiInfoNearLocationSearchSession instances
                        // around other positions.
                        session.addSession(
                                new ExpandingPoiLocationInfoSearchSession(
                                    new SigSearchQuery(
                                        10000,
                                        derivedQuery),
                                    searchLocation,
                                    100000,
                                    pipeline.searchSessionControl,
                                    pipeline.sessionBuilder,
                                    session));
                    }
                } else {
                    // Without child categories, the whole query, wrapped the same way, is searched
                    // by a single expanding session.
                    final SigSearchQuery derivedQuery = new SigSearchQuery(
                            10000,
                            data.query);
                    data.session.addSession(
                            new ExpandingPoiLocationInfoSearchSession(
                                derivedQuery,
                                searchLocation,
                                100000,
                                pipeline.searchSessionControl,
                                pipeline.sessionBuilder,
                                data.session));
                }

                // This point is reached only when a center was found, so at least one expanding
                // session has been added before SEARCH_POIS is dropped.
                final SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
                searchQueryNew.getOptions().removeAll(
                        EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS));
                return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
            }
        }
        return data;
    }
}
