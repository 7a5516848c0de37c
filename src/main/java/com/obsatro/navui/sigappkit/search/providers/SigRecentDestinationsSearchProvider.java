/*
 * Recent-destinations provider built on the shared search-task base: it reads the address column
 * of the location-search task splitter and declares query, area and adapter-delivered results but
 * no POI category search. Each search wraps the caller's query in a SigSearchQuery, adds the
 * recent-destinations option and links the two before the base class runs it. Its loading row
 * reuses the POI loading text, and its no-results row is always blank.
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

public final class SigRecentDestinationsSearchProvider extends SigSearchTaskSearchProvider {

    private static final URI ICON_ID = ResourceUtils.attributeUriFromName("navui_searchProviderIcon_address");
    private static final URI NAME_ID = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address");
    /**
     * Same resource as NAME_ID, the address provider label.
     */
    private static final URI RESULT_NAME_ID = ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address");
    private static final URI SPINNER_ID = ResourceUtils.attributeUriFromName("navui_searchResultsItemSpinner");
    private static final SearchProviderInfo PROVIDER_INFO;

    static {
        SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(ICON_ID);
        builder.nameId(NAME_ID);
        builder.resultNameId(RESULT_NAME_ID);
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY, SearchProvider.SearchProviderCapability.SEARCH_BY_AREA, SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER));
        PROVIDER_INFO = builder.build();
    }

    public SigRecentDestinationsSearchProvider(Context context, LocationSearchTaskSplitter taskSplitter, AppContext appContext) {
        // Results come from the address column rather than the POI column.
        super(context, appContext, taskSplitter, LocationSearchTaskSplitter.ResultColumn.ADDRESS, PROVIDER_INFO);
    }

    @Override
    public final void search(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate coord, MapRectangle roi, ModelListAdapter targetAdapter, SearchListItemFactory itemFactory, SearchProvider.SearchEventCallback searchEventCallback) {
        // The option is added to the new SigSearchQuery built from the caller's query, and it is
        // that new query, not the caller's, that the base search receives.
        SigSearchQuery query = new SigSearchQuery(searchQuery);
        query.getOptions().add(LocationSearchTask$SearchOptions.SEARCH_RECENT_DESTINATIONS);
        // linkQuery runs before the search starts, with the new query first and the caller's query
        // second.
        linkQuery(query, searchQuery);
        super.search(query, coord, roi, targetAdapter, itemFactory, searchEventCallback);
    }

    @Override
    public final String getDescription() {
        return "Free text SearchProvider for Recent Destinations";
    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createPlaceholderModel() {
        // The loading row uses the POI loading type and text, together with the shared spinner
        // attribute.
        return createAttributesModel(SearchScreen$ResultItemType.POI_LOADING, getContext().getString(R.string.navui_search_loadingpoiresults), SPINNER_ID);
    }

    @Override
    protected final Model<NavSearchResultView.Attributes> createMapAreaModel(LocationSearchTask$SearchQuery query, String headerText) {
        // Ignores both query and headerText: the row is always an ADDRESS_NONE_FOUND item with
        // empty text and a null URI.
        return createAttributesModel(SearchScreen$ResultItemType.ADDRESS_NONE_FOUND, "", null);
    }
}
