/*
 * Restricts the task-backed provider base to hierarchical address search. The search override lets
 * a query through only when it asks for at least one of addresses, cities, post codes, recent
 * cities or recent streets; it then builds a SigSearchQuery from it, removes the POI options from
 * that new query, links it to the original and passes it to the base search. All other queries get
 * an immediate completion callback. The placeholder and no-result models provide the loading and
 * empty rows, with the empty row produced only for a non-empty search string.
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
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.sigappkit.search.LocationSearchTaskSplitter;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.net.URI;
import java.util.EnumSet;
import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

/**
 * A {@link SigSearchTaskSearchProvider} that handles only hierarchical search.
 */
public class SigHierarchicalSearchProvider extends SigSearchTaskSearchProvider {
    /**
     * Same icon and name resources as the crossing provider.
     */
    private static final URI iconUri = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_addresses");
    private static final URI nameUri = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address");
    private static final URI resultNameUri = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address");
    private static final URI spinnerUri = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");

    /**
     * Built once in the static block below and shared by every instance.
     */
    private static final SearchProviderInfo searchProviderInfo2;
    static {
        SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(iconUri);
        builder.nameId(nameUri);
        builder.resultNameId(resultNameUri);
        // Marks the provider as hierarchical and address-only, in addition to query search with
        // adapter delivery.
        builder.capabilities(EnumSet.of(SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProviderCapability.HIERARCHICAL_SEARCH,
                SearchProviderCapability.SEARCH_FOR_ADDRESSES_ONLY,
                SearchProviderCapability.RESULTS_VIA_ADAPTER));
        searchProviderInfo2 = builder.build();
    }

    /**
     * Constructs a new {@link SigHierarchicalSearchProvider SigHierarchicalSearchProvider} using the given resources.
     *
     * @param context
     *            object used to access application-specific global resources
     * @param splitter
     *            a SearchTask to use when searching for street names or
     *            crossings
     * @param appContext the application context
     */
    public SigHierarchicalSearchProvider(Context context, LocationSearchTaskSplitter splitter, AppContext appContext) {
        // Selects the splitter's ADDRESS result column.
        super(context, appContext, splitter, LocationSearchTaskSplitter.ResultColumn.ADDRESS, searchProviderInfo2);
    }

    @Override
    public void search(LocationSearchTask$SearchQuery query, Wgs84Coordinate coord, MapRectangle area, ModelListAdapter adapter,
            SearchListItemFactory resultFactory, SearchEventCallback callback) {

        // override super since hierarchical should never search for pois.
        // if the query didn't ask for addresses/cities/whatever, we don't pass it on but return immediately with ack.
        EnumSet<LocationSearchTask$SearchOptions> searchOptions = EnumSet.copyOf(query.getOptions());
        // Any one of these five options is enough: {SEARCH_CITIES, SEARCH_POIS} passes, and the
        // POI option is then stripped below, while {SEARCH_POIS} alone gets only the completion
        // callback.
        if (searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES)
                || searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_CITIES)
                || searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_POST_CODES)
                || searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_RECENT_CITIES)
                || searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS)) {

            // The POI options are removed from the new query's options rather than from the
            // incoming query's.
            final SigSearchQuery newQuery = new SigSearchQuery(query);
            newQuery.getOptions().removeAll(poiSearchOptions);
            // Linking is done before the base search starts, so the link already exists when the
            // base class handles newQuery.
            linkQuery(newQuery, query);
            super.search(newQuery, coord, area, adapter, resultFactory, callback);
        } else {
            // do nothing, just send completed
            if (callback != null) {
                // Completion is reported with the original query; a null callback is skipped.
                callback.onSearchComplete(this, query);
            }
        }
    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        // The loading row uses ADDRESS_LOADING with the spinner attribute as its icon.
        StringBuilder builder = new StringBuilder(getContext().getString(R.string.navui_search_loadinghierarchicalsearchresults));
        return createAttributesModel(SearchScreen$ResultItemType.ADDRESS_LOADING, builder.toString(), SigHierarchicalSearchProvider.spinnerUri);
    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createMapAreaModel(LocationSearchTask$SearchQuery searchString, String displayString) {
        Model<NavSearchResultView.Attributes> model = null;
        // For an empty search string this returns null, so no row is produced; "Ber" gives a
        // none-found row whose message, unlike the crossing one, does not include the query.
        if (searchString.getSearchString().length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.navui_search_nohierarchicalsearchresults));
            model = createAttributesModel(SearchScreen$ResultItemType.ADDRESS_NONE_FOUND, builder.toString(), null);
        }
        return model;
    }

    @Override
    public String getDescription() {
        return "Hierarchical search provider";
    }

    /**
     * Declared after the static block, but it is initialized during class loading, before any
     * instance can call search.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> poiSearchOptions = EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS,
            LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);

}
