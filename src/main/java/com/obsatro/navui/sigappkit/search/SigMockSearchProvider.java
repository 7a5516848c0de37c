/*
 * Both search entry points feed the same fill method, which makes three address items from the
 * query text and adds them to the given adapter. It uses the caller's item factory, or else the
 * provider's own. The query search also calls finishSearch within the same call, right after
 * filling. Results are never persisted: retrieveAdapter rebuilds them from the query when asked to
 * repopulate. External results are always filled with the provider's own factory.
 */
package com.obsatro.navui.sigappkit.search;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.search.providers.SearchProviderInfo;
import com.obsatro.navui.sigappkit.search.providers.SearchProviderInfo$Builder;
import com.obsatro.navui.sigappkit.search.providers.SigBaseSearchProvider;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Search provider for testing the search screens with results that don't come from the map: for
 * a query it lists a few addresses named after the query, best match first. It is registered
 * through "com.obsatro.navui.pubsub.register_test_search_provider".
 */
public class SigMockSearchProvider extends SigBaseSearchProvider {

    /** The number of results listed for a query. */
    private static final int RESULT_COUNT = 3;

    /**
     * Built once in the static block and handed to the base class by the constructor, so every
     * instance shares the same icon, names and capabilities.
     */
    private static final SearchProviderInfo PROVIDER_INFO;

    static {
        final SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(ResourceUtils.attributeUriFromName("navui_searchProviderIcon_address"));
        builder.nameId(ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address"));
        builder.resultNameId(ResourceUtils.resourceUriFromName("string/navui_address_search_provider_address"));
        // These capabilities decide which capability lookups pick this provider up. For example, a
        // request for SEARCH_BY_QUERY together with RESULTS_VIA_ADAPTER matches it.
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProvider.SearchProviderCapability.SEARCH_BY_TEXT,
                SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER));
        PROVIDER_INFO = builder.build();
    }

    /**
     * The fallback factory: used when a caller passes none, and for every external result.
     */
    private final SearchListItemFactory factory = new SigMockSearchListItemFactoryHandler().createListItemFactory();

    /**
     * The context and renderer are not used; only the provider info is passed on.
     */
    public SigMockSearchProvider(final SigAppContext appContext, final RendererContext.MapRenderer mapRenderer) {
        super(PROVIDER_INFO);
    }

    @Override
    public String getDescription() {
        return "Mock SearchProvider for testing";
    }

    @Override
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate searchAnchor,
            final MapRectangle searchArea, final ModelListAdapter adapter, final SearchListItemFactory itemFactory,
            final SearchProvider.SearchEventCallback callback) {
        super.search(query, searchAnchor, searchArea, adapter, itemFactory, callback);
        // A null query is searched as the empty text, which fill turns into no results before
        // finishSearch is called.
        fill(query == null ? "" : query.getSearchString(), adapter, itemFactory);
        finishSearch(query);
    }

    @Override
    public void search(final String query, final BoundingBox searchArea, final SearchListItemFactory itemFactory,
            final ModelListAdapter adapter, final SearchProvider.SearchEventCallback callback) {
        // Fills the results but, unlike the query search above, does not call finishSearch.
        fill(query, adapter, itemFactory);
    }

    /**
     * Lists the results for the given text; an empty text has none.
     */
    private void fill(final String text, final ModelListAdapter adapter, final SearchListItemFactory itemFactory) {
        // A null adapter also returns early, so nothing is added and no change is notified.
        if (text == null || text.length() == 0 || adapter == null) {
            return;
        }
        final SearchListItemFactory useFactory = itemFactory != null ? itemFactory : factory;
        // Example: the text "Main" gives "Main 1", "Main 2" and "Main 3", with the fourth argument
        // counting down 3, 2, 1 because it is RESULT_COUNT - i + 1.
        for (int i = 1; i <= RESULT_COUNT; i++) {
            final SigMockAddressSearchItem item =
                    new SigMockAddressSearchItem(text + " " + i, null, Integer.toString(i), RESULT_COUNT - i + 1);
            final Model<NavSearchResultView.Attributes> model =
                    new BaseModel<NavSearchResultView.Attributes>(NavSearchResultView.Attributes.class);
            useFactory.fillModel(item, model);
            adapter.addItem(item, model, NavSearchResultView.class);
        }
        // Notified once after all items are added, not once per item.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void cancelSearch(final LocationSearchTask$SearchQuery query) {
        // Cancelling only finishes the query, since fill has already run synchronously inside
        // search.
        finishSearch(query);
    }

    @Override
    public void clearAdapter(final ModelListAdapter adapter) {
        adapter.clear();
    }

    @Override
    public void addExternalSearchResults(final ModelListAdapter adapter, final Collection<SearchItem> results) {
        // Each item gets a fresh model filled by this provider's own factory, whatever factory the
        // session uses.
        for (final SearchItem item : results) {
            final Model<NavSearchResultView.Attributes> model =
                    new BaseModel<NavSearchResultView.Attributes>(NavSearchResultView.Attributes.class);
            factory.fillModel(item, model);
            adapter.addItem(item, model, NavSearchResultView.class);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final SearchItem item, final LocationSearchTask$SearchQuery query) {
    }

    @Override
    public void onMapToggle(final boolean isOnMap, final String key) {
    }

    @Override
    protected SearchListItemFactory createDefaultFactory() {
        return factory;
    }

    @Override
    public EnumSet<SearchProvider.UsageFlag> getUsageFlags() {
        // With no flags, ALLOWS_PERSISTENT_ADAPTERS is absent, so
        // SigSearchProviderManager.persistSession never asks this provider to persist.
        return EnumSet.noneOf(SearchProvider.UsageFlag.class);
    }

    @Override
    public String persistAdapter(final ModelListAdapter adapter, final SearchListItemFactory itemFactory) {
        // The results are made again from the query, so nothing is kept.
        return null;
    }

    @Override
    public void retrieveAdapter(final LocationSearchTask$SearchQuery query, final String token,
            final ModelListAdapter adapter, final SearchListItemFactory itemFactory, final boolean repopulate) {
        // Without repopulate, or with a null query (retrieveSessionAndKeepData passes both),
        // nothing is added.
        if (repopulate && query != null) {
            fill(query.getSearchString(), adapter, itemFactory);
        }
    }

    @Override
    public void sendActionHint(final SearchProvider.ActionHint actionHint) {
    }
}
