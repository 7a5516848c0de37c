/*
 * Runs a POI category search. search goes on only when the query carries a POI category. It then
 * builds a SigSearchQuery from it, adds the POI and sub-category options, links it to the caller's
 * query and hands it to the inherited search with the same coordinate, area, adapter, factory and
 * callback. The two create methods supply the rows the inherited code shows while results load and
 * when none are found.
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
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.sigappkit.search.LocationSearchTaskSplitter;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.net.URI;
import java.util.EnumSet;

/**
 * Provider of the POIs of one category: it searches only when the query names a POI category,
 * and then looks for the POIs of that category (and of its sub categories) in the search area.
 */
public final class SigPoiCategorySearchProvider extends SigSearchTaskSearchProvider {

    private static final URI ICON_URI = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_poi");
    private static final URI NAME_URI = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_poi");
    private static final URI SPINNER_URI = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");

    /**
     * Built once in the static block below and passed to the superclass by the constructor, so
     * every instance shares one description of icon, names and capabilities.
     */
    private static final SearchProviderInfo PROVIDER_INFO;

    static {
        final SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(ICON_URI);
        builder.nameId(NAME_URI);
        builder.resultNameId(NAME_URI);
        // Area search without SEARCH_BY_QUERY fits search below, which checks only the category
        // and not the search string.
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_AREA,
                SearchProvider.SearchProviderCapability.SEARCH_POI_CATEGORY,
                SearchProvider.SearchProviderCapability.SEARCH_POI_SUB_CATEGORIES,
                SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER));
        PROVIDER_INFO = builder.build();
    }

    public SigPoiCategorySearchProvider(final Context context, final LocationSearchTaskSplitter splitter,
            final AppContext appContext) {
        // Results come from the POI column of the splitter, the same column the hierarchical and
        // online POI providers pass.
        super(context, appContext, splitter, LocationSearchTaskSplitter.ResultColumn.POI, PROVIDER_INFO);
    }

    @Override
    public String getDescription() {
        return "SearchProvider for the POIs of a category";
    }

    @Override
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coord,
            final MapRectangle area, final ModelListAdapter adapter, final SearchListItemFactory factory,
            final SearchProvider.SearchEventCallback callback) {
        // A query without a category is not searched; with a null callback the method just returns
        // and nothing is reported.
        if (query.getPoiCategory() != null) {
            final SigSearchQuery categoryQuery = new SigSearchQuery(query);
            // The options are added to the new query, and it is the new query, not the caller's,
            // that the inherited search receives after linkQuery pairs the two.
            categoryQuery.getOptions().add(LocationSearchTask$SearchOptions.SEARCH_POIS);
            categoryQuery.getOptions().add(LocationSearchTask$SearchOptions.MULTIPLY_RESULTS_BY_SUB_CATEGORIES);
            linkQuery(categoryQuery, query);
            super.search(categoryQuery, coord, area, adapter, factory, callback);
        } else if (callback != null) {
            // Without a category there is nothing to search for.
            callback.onSearchComplete(this, query);
        }
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        // Loading row: the POI_LOADING type with the loading text and the spinner attribute as its
        // icon.
        return createAttributesModel(SearchScreen$ResultItemType.POI_LOADING,
                getContext().getString(R.string.navui_search_loadingpoiresults), SPINNER_URI);
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createMapAreaModel(final LocationSearchTask$SearchQuery query,
            final String headerText) {
        // With headerText null the in_x_go_to_y text is chosen, with any header the within_country
        // text; the category-specific no-results string and the header go to
        // createQueryResultModel too.
        return createQueryResultModel(SearchScreen$ResultItemType.POI_NONE_FOUND, query,
                headerText == null ? R.string.navui_search_nopoiresults_in_x_go_to_y
                        : R.string.navui_search_nopoiresults_within_country,
                R.string.navui_search_nopoicategoryresults, headerText);
    }
}
