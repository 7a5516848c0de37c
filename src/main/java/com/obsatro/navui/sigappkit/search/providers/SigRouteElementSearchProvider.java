/*
 * Background search provider whose results come from route-element updates rather than from
 * running a query. A search call hands the query to the base class and registers this object once
 * as an along-route location listener; cancelling unregisters it. Each along-route update refills
 * every adapter with copies of the locations, and clearing an adapter releases those copies first.
 * Adapter persistence, item clicks, map toggles and external results are not supported and throw.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.sigappkit.search.SearchParametersHelper;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class SigRouteElementSearchProvider extends SigBaseSearchProvider implements RouteElementsTask.LocationAlongRouteListener {
    private static final SearchProviderInfo PROVIDER_INFO;
    /**
     * Marks this provider's results as independent of the map bounds.
     */
    private static final EnumSet<SearchProvider.UsageFlag> USAGE_FLAGS;
    /**
     * True while this object is registered with routeElementsTask; keeps repeated searches from
     * registering it twice.
     */
    private boolean listenerRegistered;
    private final RouteElementsTask routeElementsTask;

    static {
        SearchProviderInfo$Builder builder = new SearchProviderInfo$Builder();
        builder.iconId(ResourceUtils.attributeUriFromName("navui_searchProviderIcon_poi"));
        builder.nameId(ResourceUtils.resourceUriFromName("string/navui_address_search_provider_tomtom_places"));
        builder.resultNameId(ResourceUtils.resourceUriFromName("string/navui_address_search_provider_poi"));
        // Empty queries are allowed, which matches the empty SigSearchQuery that search
        // substitutes for null.
        builder.capabilities(EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY, SearchProvider.SearchProviderCapability.SEARCH_BY_AREA, SearchProvider.SearchProviderCapability.BACKGROUND_SEARCH_RESULTS, SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER, SearchProvider.SearchProviderCapability.EMPTY_QUERY));
        PROVIDER_INFO = builder.build();
        USAGE_FLAGS = EnumSet.of(SearchProvider.UsageFlag.IGNORES_MAP_BOUNDS);
    }

    public SigRouteElementSearchProvider(Context context, RouteElementsTask routeElementsTask, RouteGuidanceTask routeGuidanceTask) {
        super(PROVIDER_INFO);
        this.routeElementsTask = routeElementsTask;
        // Both radii are set only when a task and a context are given.
        if (this.routeElementsTask != null && context != null) {
            // Theme value, with a fallback of 500.
            int nearDestinationRadius = Theme.getInteger(context, R.attr.na, 500);
            // Theme value, 50 when unset, times the country multiplier; with a multiplier of 3 the
            // along-route radius is 150.
            int alongRouteRadius = Theme.getInteger(context, R.attr.mZ, 50) * SearchParametersHelper.getCountrySearchDistanceMultiplier(routeGuidanceTask, context);
            this.routeElementsTask.setPoiNearDestinationSearchRadius(nearDestinationRadius);
            this.routeElementsTask.setPoiAlongRouteSearchRadius(alongRouteRadius);
        }
    }

    @Override
    public void search(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate coord, MapRectangle roi, ModelListAdapter targetAdapter, SearchListItemFactory itemFactory, SearchProvider.SearchEventCallback searchEventCallback) {
        // A null query is replaced by an empty SigSearchQuery before the base search runs.
        super.search(searchQuery == null ? new SigSearchQuery() : searchQuery, coord, roi, targetAdapter, itemFactory, searchEventCallback);
        if (!this.listenerRegistered) {
            this.routeElementsTask.addMapAlongRouteLocationListener(this);
            this.listenerRegistered = true;
        }
    }

    /**
     * Searches by string and bounding box are accepted and ignored.
     */
    @Override
    public void search(String queryStr, BoundingBox boundingBox, SearchListItemFactory itemFactory, ModelListAdapter targetAdapter, SearchProvider.SearchEventCallback searchEventCallback) {
    }

    @Override
    public void cancelSearch(LocationSearchTask$SearchQuery query) {
        // The search is finished first, then the listener is unregistered, so the next search call
        // registers it again.
        finishSearch(query);
        if (this.listenerRegistered) {
            this.routeElementsTask.removeMapAlongRouteLocationListener(this);
            this.listenerRegistered = false;
        }
    }

    @Override
    public void addExternalSearchResults(ModelListAdapter targetAdapter, Collection<SearchItem> items) {
        throw new UnsupportedOperationException("addExternalSearchResults");
    }

    @Override
    public void clearAdapter(ModelListAdapter adapter) {
        // Each item's Location2 is a copy made when the adapter was filled, so it is released here
        // before the items are dropped; items with no location are skipped.
        Iterator<ModelListAdapter.ModelAdapterItem> it = adapter.getAllItems().iterator();
        while (it.hasNext()) {
            Location2 location = (Location2) it.next().getItem().getValue("com.obsatro.navui.appkit.search.LOCATION_KEY");
            if (location != null) {
                location.release();
            }
        }
        adapter.clear();
    }

    @Override
    public void onInitialize(AppContext appContext) {
    }

    @Override
    public void onShutdown(AppContext appContext) {
        // Unregisters whether or not listenerRegistered is set, then releases the task.
        this.routeElementsTask.removeMapAlongRouteLocationListener(this);
        this.routeElementsTask.release();
    }

    @Override
    public String getDescription() {
        return "Background search provider that adapts value from SigRouteElementsTask";
    }

    @Override
    public void onItemClick(SearchItem searchItem, LocationSearchTask$SearchQuery searchQuery) {
        throw new UnsupportedOperationException("onItemClick");
    }

    @Override
    public void onMapToggle(boolean hit, String key) {
        throw new UnsupportedOperationException("onMapToggle");
    }

    // Refills every adapter with copies of the locations along the route
    @Override
    public void onLocationsAlongRouteChanged(Route route, List<Location2> locations) {
        for (ModelListAdapter adapter : getAdapters()) {
            // Clearing releases the previous copies; each location is copied again, so each
            // adapter owns, and later releases, its own instance.
            clearAdapter(adapter);
            for (Location2 location : locations) {
                SigSearchItem item = new SigSearchItem();
                item.putObject("com.obsatro.navui.appkit.search.LOCATION_KEY", location.copy());
                adapter.addItem(item, null, null);
            }
            // Notified even when the list is empty, so a route with no locations leaves each
            // adapter empty and refreshed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public EnumSet<SearchProvider.UsageFlag> getUsageFlags() {
        return USAGE_FLAGS;
    }

    @Override
    protected final SearchListItemFactory createDefaultFactory() {
        // No default item factory is supplied.
        return null;
    }

    /**
     * Action hints have no effect on this provider.
     */
    @Override
    public void sendActionHint(SearchProvider.ActionHint hint) {
    }

    @Override
    public String persistAdapter(ModelListAdapter adapter, SearchListItemFactory itemFactory) {
        throw new UnsupportedOperationException("Provider doesn't support adapter persistence");
    }

    @Override
    public void retrieveAdapter(LocationSearchTask$SearchQuery query, String hint, ModelListAdapter targetAdapter, SearchListItemFactory itemFactory, boolean overwriteOriginalSearchQuery) {
        throw new UnsupportedOperationException("Provider doesn't support adapter persistence");
    }
}
