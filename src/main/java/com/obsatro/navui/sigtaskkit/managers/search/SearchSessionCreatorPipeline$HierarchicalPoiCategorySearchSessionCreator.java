/*
 * Adds a POI category session for hierarchical POI suggestion queries, which are recognised by
 * SEARCH_POI_SUGGESTIONS together with a non-null hierarchical search trail object. No search
 * string or center check is made here. The returned query drops SEARCH_POI_SUGGESTIONS, so the
 * POI-suggestion-only creator at the end of the chain does not also start a full-text session for
 * it.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;

/** Hierarchical, POI category search session creator. */
final class SearchSessionCreatorPipeline$HierarchicalPoiCategorySearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$HierarchicalPoiCategorySearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        if (data.query.getOptions().contains(
                LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS)
                && data.query.getObject(
                        "com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL", null)
                    != null) {
            // The session gets the query with the suggestion option still set and reports to the
            // multiple session as its listener.
            PoiCategorySearchSession searchSession = new PoiCategorySearchSession(
                    data.query, pipeline.locationInfoManager, pipeline.searchSessionControl,
                    data.session);
            data.session.addSession(searchSession);
            SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
            searchQueryNew.getOptions().removeAll(EnumSet.of(
                    LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS));
            return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
        }
        return data;
    }
}
