/*
 * POI search provider that runs its searches through the shared location-search task splitter,
 * reading the POI result column and dropping unnamed POI category results. Each search call resets
 * the per-search logging state and forwards only queries that ask for POI suggestions, POIs or
 * favorites; other queries complete at once. On completion the result adapter is cached, so a map
 * toggle arriving later can log those results. A map toggle can switch logging on at most once per
 * search.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.search.LocationSearchTaskSplitter;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.net.URI;
import java.util.EnumSet;

public final class SigPoiSearchProvider extends SigSearchTaskSearchProvider {

    private static final SigPoiSearchProvider$UnknownPoiCategoryResultFilter UNKNOWN_POI_CATEGORY_FILTER = new SigPoiSearchProvider$UnknownPoiCategoryResultFilter();
    private static final URI POI_ICON_ID = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_poi");
    private static final URI NAME_ID = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_poi");
    /**
     * Same string resource as NAME_ID, so the provider and its results share one label.
     */
    private static final URI RESULT_NAME_ID = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_poi");
    private static final URI SPINNER_ID = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");
    private static final SearchProviderInfo PROVIDER_INFO;
    /**
     * Key of the last map toggle acted on; a repeated key is ignored.
     */
    private String mapToggleKey = "";
    private boolean logSearchResults = false;
    /**
     * Adapter of the last completed search, set on completion or by a map toggle, and set back to
     * null by each new search call.
     */
    private ModelListAdapter currentAdapter = null;

    static {
        SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(POI_ICON_ID);
        builder.nameId(NAME_ID);
        builder.resultNameId(RESULT_NAME_ID);
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY, SearchProvider.SearchProviderCapability.SEARCH_BY_AREA, SearchProvider.SearchProviderCapability.SEARCH_POI_CATEGORY, SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER));
        PROVIDER_INFO = builder.build();
    }

    public SigPoiSearchProvider(Context context, LocationSearchTaskSplitter taskSplitter, AppContext appContext) {
        super(context, appContext, taskSplitter, LocationSearchTaskSplitter.ResultColumn.POI, SigPoiSearchProvider.PROVIDER_INFO);
        addResultFilter(UNKNOWN_POI_CATEGORY_FILTER);
    }

    @Override
    public final String getDescription() {
        return "Free text SearchProvider for POIs";
    }

    @Override
    public final void search(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate coord, MapRectangle roi, ModelListAdapter targetAdapter, SearchListItemFactory itemFactory, SearchProvider.SearchEventCallback searchEventCallback) {
        // State is reset first so a toggle key or logging flag from the previous search cannot
        // carry into this one.
        this.currentAdapter = null;
        this.logSearchResults = false;
        this.mapToggleKey = "";
        closeCurrentLoggingSession();
        EnumSet<LocationSearchTask$SearchOptions> options = EnumSet.copyOf(searchQuery.getOptions());
        // Only these three options give this provider something to search; with none of them the
        // base search is never started.
        if (options.contains(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS) || options.contains(LocationSearchTask$SearchOptions.SEARCH_POIS) || options.contains(LocationSearchTask$SearchOptions.SEARCH_FAVORITES)) {
            if (Log.debugEnabled) {
                new StringBuilder("Starting search ").append(searchQuery);
            }
            super.search(searchQuery, coord, roi, targetAdapter, itemFactory, searchEventCallback);
            return;
        }
        // Nothing this provider can search for: report completion right away
        if (searchEventCallback != null) {
            searchEventCallback.onSearchComplete(this, searchQuery);
        }
    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        return createAttributesModel(SearchScreen$ResultItemType.POI_LOADING, getContext().getString(R.string.navui_search_loadingpoiresults), SPINNER_ID);
    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createMapAreaModel(LocationSearchTask$SearchQuery query, String headerText) {
        Model<NavSearchResultView.Attributes> model;
        // Three outcomes. An unimportant query yields a favorites no-results row only when it has
        // a non-empty search string and the favorites option, and otherwise null, so no row is
        // shown. A suggestions-only query with no category gets the category message. All other
        // queries get the query-based message.
        if (isUnimportant(query)) {
            String searchString = query.getSearchString();
            if (searchString.length() > 0 && query.getOptions() != null && query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_FAVORITES)) {
                model = createAttributesModel(SearchScreen$ResultItemType.POI_NONE_FOUND, getContext().getString(R.string.navui_search_nomyplacesresults, searchString), null);
            } else {
                return null;
            }
        } else if (query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS) && query.getPoiCategory() == null && !query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POIS)) {
            model = createAttributesModel(SearchScreen$ResultItemType.POI_NONE_FOUND, getContext().getString(R.string.navui_search_nopoicategoryresults), null);
        } else {
            // A null headerText selects the in-x-go-to-y string and a non-null one the
            // within-country string; the plain no-results string is passed as well.
            return createQueryResultModel(SearchScreen$ResultItemType.POI_NONE_FOUND, query, headerText == null ? R.string.navui_search_nopoiresults_in_x_go_to_y : R.string.navui_search_nopoiresults_within_country, R.string.navui_search_nopoiresults, headerText);
        }
        return model;
    }

    @Override
    public final void onSearchComplete(LocationSearchTask$SearchQuery query, int matches, LocationSearchTask$SearchResultCode resultCode) {
        // Cached so a map toggle arriving after completion can log without looking the adapter up
        // again.
        this.currentAdapter = getAdapter(query);
        // If a toggle already switched logging on before completion, the results are logged now.
        if (this.logSearchResults) {
            updateLogSearchResults(this.currentAdapter, getCurrentQuery());
        }
        super.onSearchComplete(query, matches, resultCode);
    }

    @Override
    public final void onMapToggle(boolean hit, String key) {
        // Acts only while logging is off and the key is new. For example, toggle(false, "a")
        // records "a", leaves logging off and still passes the adapter to updateLogSearchResults.
        // A second toggle(false, "a") is ignored, toggle(true, "b") switches logging on and logs,
        // and any later toggle is ignored until the next search.
        if (!this.logSearchResults && !key.equals(this.mapToggleKey)) {
            this.mapToggleKey = key;
            this.logSearchResults = hit;
            if (this.currentAdapter != null) {
                updateLogSearchResults(this.currentAdapter, getCurrentQuery());
            } else {
                // Before any completion, the adapter for the current query is used instead; if
                // there is none yet, the key is recorded but nothing is logged.
                ModelListAdapter adapter = getAdapter(getCurrentQuery());
                if (adapter != null) {
                    this.currentAdapter = adapter;
                    updateLogSearchResults(this.currentAdapter, getCurrentQuery());
                }
            }
        }
    }
}
