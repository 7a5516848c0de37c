/*
 * Adds a hierarchical address session when the query has a non-empty string, asks for addresses
 * and carries a hierarchical search trail object. It runs right after the postcode creator, which
 * leaves SEARCH_ADDRESSES in place, so a query with both options gets both sessions.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.EnumSet;

/** Hierarchical, Streets search session creator. */
final class SearchSessionCreatorPipeline$HierarchicalSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$HierarchicalSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        final String searchStringRemainder = data.query.getSearchString();
        if (ComparisonUtil.isNotEmpty(searchStringRemainder)
                && data.query.getOptions().contains(
                        LocationSearchTask$SearchOptions.SEARCH_ADDRESSES)
                && data.query.getObject(
                        "com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL", null)
                    != null) {
            // The session receives the query with all its options; only the returned package is
            // narrowed.
            data.session.addSession(
                    new HierarchicalSearchSession(
                            data.query, pipeline.locationInfoManager, pipeline.searchSessionControl,
                            data.session));
            SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
            // Three options are dropped at once, so later creators that need SEARCH_POIS, such as
            // the hierarchical POI and multi-category ones, do not act. A query that still has
            // SEARCH_POI_SUGGESTIONS can reach the hierarchical POI category creator next.
            searchQueryNew.getOptions().removeAll(EnumSet.of(
                    LocationSearchTask$SearchOptions.SEARCH_ADDRESSES,
                    LocationSearchTask$SearchOptions.SEARCH_POIS,
                    LocationSearchTask$SearchOptions.SEARCH_CITIES));
            return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
        }
        return data;
    }
}
