/*
 * As the last creator in the chain, it adds a full-text session at the data's coordinate for
 * queries whose only search type is POI suggestions. That means none of addresses, cities or POIs
 * is set, and the string must pass the full-text test. It returns the data unchanged.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;

/** POI suggestion only search session creator. */
final class SearchSessionCreatorPipeline$PoiCategoryOnlySearchSessionCreator
        implements SearchSessionCreatorPipeline$SearchSessionCreator {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$PoiCategoryOnlySearchSessionCreator(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public SearchSessionCreatorPipeline$SearchSessionCreationData call(
            final SearchSessionCreatorPipeline$SearchSessionCreationData data) {
        final boolean containsNoOtherOptionThanPoiSuggestion;
        if (data.query.getOptions().contains(
                    LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS)) {
            // Example: the options SEARCH_POI_SUGGESTIONS plus SEARCH_NEAR_ME intersect the
            // excluded set to empty, so the query counts as suggestion-only. Adding SEARCH_CITIES
            // makes the intersection non-empty.
            EnumSet<LocationSearchTask$SearchOptions> otherOptions =
                    EnumSet.copyOf(data.query.getOptions());
            otherOptions.retainAll(SearchSessionCreatorPipeline.poiSuggestionOnlyExcludedOptions);
            containsNoOtherOptionThanPoiSuggestion = otherOptions.isEmpty();
        } else {
            containsNoOtherOptionThanPoiSuggestion = false;
        }
        if (containsNoOtherOptionThanPoiSuggestion
                && SearchSessionCreatorPipeline.searchQuerySpecifiesAnFtsSearch(data.query)) {
            data.session.addSession(
                pipeline.createFtsSearchSession(data.query, data.coordinate, data.session));
        }
        return data;
    }
}
