/*
 * Restricts the task-backed provider base to crossing search. The search override lets a query
 * through only when it asks for addresses and carries a search-area location; otherwise it reports
 * completion at once. startSearch, overriding the base method, sends the query string and that
 * area to the splitter's search task for a crossing search, routing results through an adapter
 * wrapper bound to this provider. The placeholder and no-result models supply the loading and "no
 * crossings" rows for the result list. Resource URIs and capabilities are fixed once in a static
 * initializer and passed to the superclass constructor.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider.SearchEventCallback;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.sigappkit.search.LocationSearchTaskSplitter;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.net.URI;
import java.util.EnumSet;
import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

/**
 * A {@link SigSearchTaskSearchProvider SigSearchTaskSearchProvider} that handles only crossing search.
 */
public final class SigCrossingSearchProvider extends SigSearchTaskSearchProvider {
    /**
     * Icon and names reuse the address resources, the same ones the hierarchical provider uses, so
     * both show the same label and icon.
     */
    private static final URI iconUri = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_addresses");
    private static final URI nameUri = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address");
    private static final URI resultNameUri = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address");
    private static final URI spinnerUri = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");

    /**
     * Built once in the static block below and shared by every instance.
     */
    private static final SearchProviderInfo searchProviderInfo;

    static {
        SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(iconUri);
        builder.nameId(nameUri);
        builder.resultNameId(resultNameUri);
        // Declares query-based crossing search with results delivered through an adapter.
        builder.capabilities(EnumSet.of(SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProviderCapability.SEARCH_FOR_CROSSINGS,
                SearchProviderCapability.RESULTS_VIA_ADAPTER));
        searchProviderInfo = builder.build();
    }

    @Override
    public final String getDescription() {
        return "Free text SearchProvider for crossings.";
    }

    /**
     * Constructs a new {@link SigCrossingSearchProvider SigCrossingSearchProvider} using the given resources.
     *
     * @param context
     *            object used to access application-specific global resources
     * @param splitter
     *            a SearchTask to use when searching for street names or crossings
     * @param appContext the application context
     */
    public SigCrossingSearchProvider(Context context, LocationSearchTaskSplitter splitter, AppContext appContext) {
        // Selects the splitter's ADDRESS result column, the same column the hierarchical provider
        // passes.
        super(context, appContext, splitter, LocationSearchTaskSplitter.ResultColumn.ADDRESS, searchProviderInfo);
    }

    @Override
    protected final LocationSearchTask$SearchSession startSearch(LocationSearchTaskSplitter locationSearchTask, LocationSearchTask$SearchQuery query,
            ModelListAdapter adapter, SearchListItemFactory resultFactory, Wgs84Coordinate location) {

        // Stays null when the query has no search-area location, so the method then returns null
        // and no session is started.
        LocationSearchTask$SearchSession searchSession = null;
        Location2 searchArea = query.getSearchAreaLocation();
        if (searchArea != null) {
            // Wraps the caller's adapter; when no factory was passed, createDefaultFactory
            // supplies one.
            SigSearchTaskSearchProvider$SearchProviderSearchAdapter searchAdapter = new SigSearchTaskSearchProvider$SearchProviderSearchAdapter(this, adapter,
                    resultFactory == null ? createDefaultFactory() : resultFactory);
            // The crossing query is scoped by the query's search-area location; the location
            // coordinate parameter is not used here.
            searchSession = locationSearchTask.getSearchTask().queryFromSearchStringForCrossingUsingAdapter(query.getSearchString(), searchArea, searchAdapter, this);
        }

        return searchSession;
    }

    @Override
    public final void search(LocationSearchTask$SearchQuery searchString, Wgs84Coordinate coord, MapRectangle area, ModelListAdapter adapter,
            SearchListItemFactory resultFactory, SearchEventCallback callback) {

        // only search when addresses are requested and a search area is set
        EnumSet<LocationSearchTask$SearchOptions> searchOptions = EnumSet.copyOf(searchString.getOptions());
        // Both conditions must hold: options {SEARCH_ADDRESSES} with an area set goes to the base
        // search, while options {SEARCH_POIS}, or addresses without an area, fall to the immediate
        // completion below.
        if (searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES) &&  searchString.getSearchAreaLocation() != null) {
            super.search(searchString, coord, area, adapter, resultFactory, callback);
        } else {
            // do nothing, just send completed
            if (callback != null) {
                // Completion is still reported for the skipped query so the callback sees this
                // provider finish; a null callback is allowed and simply skipped.
                callback.onSearchComplete(this, searchString);
            }
        }


    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        // The loading row uses ADDRESS_LOADING with the spinner attribute as its icon.
        StringBuilder builder = new StringBuilder(getContext().getString(R.string.navui_search_loadingaddressresults));
        return createAttributesModel(SearchScreen$ResultItemType.ADDRESS_LOADING, builder.toString(), SigCrossingSearchProvider.spinnerUri);
    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createMapAreaModel(LocationSearchTask$SearchQuery searchString, String displayString) {
        final String searchQuery = searchString.getSearchString();
        StringBuilder builder = new StringBuilder();
        // An empty query picks a message without the query text; otherwise the query is formatted
        // into the message, e.g. "Main" yields the no-crossing text containing "Main". The
        // displayString argument is not used.
        if (searchQuery.isEmpty()) {
            builder.append(getContext().getString(R.string.navui_search_nostreetoncrossingresults));
        } else {
            builder.append(getContext().getString(R.string.navui_search_nocrossingresults, searchQuery));
        }
        // The none-found row is given no icon.
        return createAttributesModel(SearchScreen$ResultItemType.ADDRESS_NONE_FOUND, builder.toString(), null);
    }
}
