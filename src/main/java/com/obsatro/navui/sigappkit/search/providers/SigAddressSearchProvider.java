/*
 * Describes the address column with one shared provider info and hands its searches to the
 * splitter-backed base class under the ADDRESS column. A search is passed on only when the query's
 * options overlap the address options. Otherwise the callback is told at once that the search is
 * complete, so the caller does not wait on a column that never searches. Models for the loading
 * row and the no-result row come from base class helpers, with address-specific item types and
 * texts.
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
 * Provider for the address result column: streets, cities and post codes. It searches only when
 * the query asks for one of them; the POIs its search finds go to the POI column.
 */
public final class SigAddressSearchProvider extends SigSearchTaskSearchProvider {

    /**
     * The icon and the spinner are theme attribute URIs, while the name is a string resource URI.
     */
    private static final URI ICON_URI = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_addresses");
    private static final URI NAME_URI = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address");
    private static final URI SPINNER_URI = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");

    /**
     * The options that make a query an address query.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> ADDRESS_OPTIONS = EnumSet.of(
            LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
            LocationSearchTask$SearchOptions.SEARCH_POST_CODES, LocationSearchTask$SearchOptions.SEARCH_RECENT_CITIES,
            LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS);

    /**
     * Built once when the class loads. The builder throws on empty capabilities, so the fixed
     * four-capability set below keeps class initialization from failing.
     */
    private static final SearchProviderInfo PROVIDER_INFO;

    static {
        final SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(ICON_URI);
        builder.nameId(NAME_URI);
        // The same string serves as both the provider name and the name of its result column.
        builder.resultNameId(NAME_URI);
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProvider.SearchProviderCapability.SEARCH_BY_AREA,
                SearchProvider.SearchProviderCapability.SEARCH_FOR_ADDRESSES_ONLY,
                SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER));
        PROVIDER_INFO = builder.build();
    }

    public SigAddressSearchProvider(final Context context, final LocationSearchTaskSplitter splitter,
            final AppContext appContext) {
        // Every instance gets the shared PROVIDER_INFO, so all of them report the same name, icon
        // and capabilities.
        super(context, appContext, splitter, LocationSearchTaskSplitter.ResultColumn.ADDRESS, PROVIDER_INFO);
    }

    @Override
    public String getDescription() {
        return "Free text SearchProvider for addresses";
    }

    @Override
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coord,
            final MapRectangle area, final ModelListAdapter adapter, final SearchListItemFactory factory,
            final SearchProvider.SearchEventCallback callback) {
        // The options go into a fresh set before the intersection, so retainAll never changes the
        // query's own option set.
        final EnumSet<LocationSearchTask$SearchOptions> options = EnumSet.noneOf(LocationSearchTask$SearchOptions.class);
        options.addAll(query.getOptions());
        options.retainAll(ADDRESS_OPTIONS);
        // For example, a query with SEARCH_CITIES and a non-address option keeps only
        // SEARCH_CITIES and searches. A query with only non-address options ends up with an empty
        // set and does not.
        if (!options.isEmpty()) {
            // the query as given: the splitter runs one search for the equal queries of the
            // columns, each column's adapter taking its own kind of results
            super.search(query, coord, area, adapter, factory, callback);
        } else if (callback != null) {
            // Nothing this provider can search for.
            callback.onSearchComplete(this, query);
        }
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        // The loading text is read from the context each time a placeholder model is created.
        return createAttributesModel(SearchScreen$ResultItemType.ADDRESS_LOADING,
                getContext().getString(R.string.navui_search_loadingaddressresults), SPINNER_URI);
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createMapAreaModel(final LocationSearchTask$SearchQuery query,
            final String headerText) {
        // Before anything is typed there is nothing to report.
        if (query.getSearchString() == null || query.getSearchString().length() == 0) {
            // Returns null instead of a no-result model when the search string is null or empty.
            return null;
        }
        // A null headerText selects the "in x go to y" message and any other header the "within
        // country" one. The plain no-results message is passed as well.
        return createQueryResultModel(SearchScreen$ResultItemType.ADDRESS_NONE_FOUND, query,
                headerText == null ? R.string.navui_search_noaddressresults_in_x_go_to_y
                        : R.string.navui_search_noaddressresults_within_country,
                R.string.navui_search_noaddressresults, headerText);
    }
}
