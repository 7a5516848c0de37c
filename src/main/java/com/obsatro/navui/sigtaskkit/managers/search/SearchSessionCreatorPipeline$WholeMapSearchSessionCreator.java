/*
 * Adds a full-text session over the whole map when the query asks for it and passes the full-text
 * test, unless it is a filter-based POI search, which the filter creator handles. The data's
 * coordinate is passed along as is, even when null, and the data returns unchanged.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

/** "Whole map" search session creator. */
final class SearchSessionCreatorPipeline$WholeMapSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$WholeMapSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        // Example: a filter flag of true with SEARCH_POIS set blocks this creator, but a filter
        // flag of true without SEARCH_POIS does not.
        if (!(data.query.getBoolean("com.obsatro.navui.taskkit.search.LocationSearchTask.USE_FILTER_BASED_SEARCH_KEY", false)
                    && data.query.getOptions().contains(
                            LocationSearchTask$SearchOptions.SEARCH_POIS))
                && data.query.getOptions().contains(
                        LocationSearchTask$SearchOptions.SEARCH_WHOLE_MAP)
                && SearchSessionCreatorPipeline.searchQuerySpecifiesAnFtsSearch(data.query)) {
            data.session.addSession(
                pipeline.createFtsSearchSession(data.query, data.coordinate, data.session));
        }
        return data;
    }
}
