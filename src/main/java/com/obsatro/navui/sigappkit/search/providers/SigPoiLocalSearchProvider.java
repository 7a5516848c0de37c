/*
 * Forwards POI queries unchanged to the inherited search. search passes a query on only when it
 * asks for SEARCH_POIS or carries a POI category, and its search string is non-empty. Any other
 * query is reported complete at once through the callback, if one is given. No new query is built
 * and no option is changed, so no linkQuery call is made here.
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
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.net.URI;
import java.util.EnumSet;

/**
 * Provider of POIs from the online local search service. It is registered only while the user
 * is signed in to the services, and searches for POIs like the offline provider.
 */
public final class SigPoiLocalSearchProvider extends SigSearchTaskSearchProvider {

    private static final URI ICON_URI = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_poi");
    private static final URI NAME_URI = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_tomtom_places");
    private static final URI SPINNER_URI = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");

    private static final SearchProviderInfo PROVIDER_INFO;

    static {
        final SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(ICON_URI);
        builder.nameId(NAME_URI);
        builder.resultNameId(NAME_URI);
        // Declares SEARCH_ONLINE together with both query and area search, and no POI category
        // capability.
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProvider.SearchProviderCapability.SEARCH_BY_AREA,
                SearchProvider.SearchProviderCapability.SEARCH_ONLINE,
                SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER));
        PROVIDER_INFO = builder.build();
    }

    public SigPoiLocalSearchProvider(final Context context, final LocationSearchTaskSplitter splitter,
            final AppContext appContext) {
        super(context, appContext, splitter, LocationSearchTaskSplitter.ResultColumn.POI, PROVIDER_INFO);
    }

    @Override
    public String getDescription() {
        return "Online SearchProvider for POIs";
    }

    @Override
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coord,
            final MapRectangle area, final ModelListAdapter adapter, final SearchListItemFactory factory,
            final SearchProvider.SearchEventCallback callback) {
        // Only non-empty POI queries are sent to the service.
        if ((query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POIS)
                || query.getPoiCategory() != null)
                && query.getSearchString() != null && query.getSearchString().length() > 0) {
            // The caller's own query is searched; for example a SEARCH_POIS query with search
            // string "cafe" is forwarded, while a category query with "" is not.
            super.search(query, coord, area, adapter, factory, callback);
        } else if (callback != null) {
            // A null or empty search string ends here even when the query asks for POIs.
            callback.onSearchComplete(this, query);
        }
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        return createAttributesModel(SearchScreen$ResultItemType.POI_LOADING,
                getContext().getString(R.string.navui_search_loadingpoiresults), SPINNER_URI);
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createMapAreaModel(final LocationSearchTask$SearchQuery query,
            final String headerText) {
        // headerText null selects the in_x_go_to_y text, any header the within_country text; the
        // general no-POI-results string is passed rather than the category one.
        return createQueryResultModel(SearchScreen$ResultItemType.POI_NONE_FOUND, query,
                headerText == null ? R.string.navui_search_nopoiresults_in_x_go_to_y
                        : R.string.navui_search_nopoiresults_within_country,
                R.string.navui_search_nopoiresults, headerText);
    }
}
