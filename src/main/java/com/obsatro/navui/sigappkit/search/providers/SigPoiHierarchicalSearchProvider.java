/*
 * Narrows a hierarchical search to POIs. search goes on only when the query asks for SEARCH_POIS
 * or SEARCH_POI_SUGGESTIONS. It then builds a SigSearchQuery from it, strips the options in
 * ADDRESS_OPTIONS, links it to the caller's query and hands it to the inherited search; otherwise
 * the callback, if any, is told at once that the search is complete. The two create methods give
 * the loading row and a fixed no-results row.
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
 * Provider of the POI results of the hierarchical search: it searches only for POIs, and only
 * when the query asks for them.
 */
public final class SigPoiHierarchicalSearchProvider extends SigSearchTaskSearchProvider {

    private static final URI ICON_URI = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_poi");
    private static final URI NAME_URI = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_poi");
    private static final URI SPINNER_URI = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");

    /**
     * The options removed from a query before this provider searches with it.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> ADDRESS_OPTIONS = EnumSet.of(
            LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
            LocationSearchTask$SearchOptions.SEARCH_POST_CODES, LocationSearchTask$SearchOptions.SEARCH_RECENT_CITIES,
            LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS);

    private static final SearchProviderInfo PROVIDER_INFO;

    static {
        final SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(ICON_URI);
        builder.nameId(NAME_URI);
        builder.resultNameId(NAME_URI);
        // Declares query and hierarchical search plus SEARCH_POI_CATEGORY, but neither
        // SEARCH_BY_AREA nor a sub-category capability, unlike the category provider.
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProvider.SearchProviderCapability.HIERARCHICAL_SEARCH,
                SearchProvider.SearchProviderCapability.SEARCH_POI_CATEGORY,
                SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER));
        PROVIDER_INFO = builder.build();
    }

    public SigPoiHierarchicalSearchProvider(final Context context, final LocationSearchTaskSplitter splitter,
            final AppContext appContext) {
        super(context, appContext, splitter, LocationSearchTaskSplitter.ResultColumn.POI, PROVIDER_INFO);
    }

    @Override
    public String getDescription() {
        return "Hierarchical search provider for POIs";
    }

    @Override
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coord,
            final MapRectangle area, final ModelListAdapter adapter, final SearchListItemFactory factory,
            final SearchProvider.SearchEventCallback callback) {
        // Either option alone is enough; a query carrying neither, for example one asking only for
        // addresses and cities, is not searched.
        if (query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POIS)
                || query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS)) {
            final SigSearchQuery poiQuery = new SigSearchQuery(query);
            // removeAll drops only the five address options, so SEARCH_POIS,
            // SEARCH_POI_SUGGESTIONS and any other options stay on the query that is searched.
            poiQuery.getOptions().removeAll(ADDRESS_OPTIONS);
            // The new query and the caller's are linked before the inherited search starts.
            linkQuery(poiQuery, query);
            super.search(poiQuery, coord, area, adapter, factory, callback);
        } else if (callback != null) {
            // A query without POIs is answered at once.
            callback.onSearchComplete(this, query);
        }
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        // The same loading row as the other POI providers: POI_LOADING type, loading text and
        // spinner icon.
        return createAttributesModel(SearchScreen$ResultItemType.POI_LOADING,
                getContext().getString(R.string.navui_search_loadingpoiresults), SPINNER_URI);
    }

    @Override
    protected Model<NavSearchResultView.Attributes> createMapAreaModel(final LocationSearchTask$SearchQuery query,
            final String headerText) {
        // Before anything is typed there is nothing to report.
        if (query.getSearchString() == null || query.getSearchString().length() == 0) {
            // Returning null means no no-results row at all; for example a query whose search
            // string is "" gets nothing here.
            return null;
        }
        // Otherwise one fixed text with no icon, built without the query or headerText, where the
        // category and online providers build the row from the query through
        // createQueryResultModel.
        return createAttributesModel(SearchScreen$ResultItemType.POI_NONE_FOUND,
                getContext().getString(R.string.navui_search_nohierarchicalsearchresults), null);
    }
}
