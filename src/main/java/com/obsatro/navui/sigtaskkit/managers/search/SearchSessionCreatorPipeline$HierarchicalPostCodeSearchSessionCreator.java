/*
 * Adds a hierarchical postcode session when the query has a non-empty search string, asks for post
 * codes and carries a hierarchical search trail object. It then returns data whose query no longer
 * asks for post codes. When the hierarchical feature is on it is the first creator in the chain,
 * so it sees the options before any other creator removes one.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.EnumSet;

/** Hierarchical, postCode search session creator. */
final class SearchSessionCreatorPipeline$HierarchicalPostCodeSearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$HierarchicalPostCodeSearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        final String searchStringRemainder = data.query.getSearchString();
        // A string that ComparisonUtil.isNotEmpty rejects skips this creator and leaves
        // SEARCH_POST_CODES set for later steps.
        if (ComparisonUtil.isNotEmpty(searchStringRemainder)
                && data.query.getOptions().contains(
                        LocationSearchTask$SearchOptions.SEARCH_POST_CODES)
                && data.query.getObject(
                        "com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL", null)
                    != null) {
            HierarchicalPostCodeSearchSession searchSession =
                    new HierarchicalPostCodeSearchSession(
                            data.query, pipeline.locationInfoManager,
                            pipeline.searchSessionControl, data.session);

            // The session is added with the unmodified query, post code option included.
            data.session.addSession(searchSession);
            SigSearchQuery searchQueryNew = new SigSearchQuery(data.query);
            searchQueryNew.getOptions().removeAll(
                    EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POST_CODES));
            return SearchSessionCreatorPipeline.searchSessionData(data.session, searchQueryNew, data.coordinate);
        }
        return data;
    }
}
