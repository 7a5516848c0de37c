/*
 * Adds a full-text session around the data's coordinate when there is a coordinate, the query
 * passes the full-text test, and the search is bounded by a positive radius or a SearchArea
 * object. It returns the data unchanged.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.search.SearchArea;

/** "Search location" search session creator. */
final class SearchSessionCreatorPipeline$SearchLocationSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$SearchLocationSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        // A non-null value of another type does not count as a search area.
        final boolean searchQueryHasValidSearchArea =
                data.query.getObject(
                    "com.obsatro.navui.taskkit.search.LocationSearchTask.SEARCH_AREA") != null
                    && (data.query.getObject(
                            "com.obsatro.navui.taskkit.search.LocationSearchTask.SEARCH_AREA") instanceof SearchArea);
        // Example: a radius of 0 with no area object skips this creator, while a radius of 500
        // with a coordinate adds the session.
        if (data.coordinate != null
                && SearchSessionCreatorPipeline.searchQuerySpecifiesAnFtsSearch(data.query)
                && (data.query.getSearchRadius() > 0 || searchQueryHasValidSearchArea)) {
            data.session.addSession(
                    pipeline.createFtsSearchSession(data.query, data.coordinate, data.session));
        }
        return data;
    }
}
