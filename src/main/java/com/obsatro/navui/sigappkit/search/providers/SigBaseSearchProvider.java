package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.MapRectangle;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class of the search providers of the application. It describes the provider from its
 * {@link SearchProviderInfo} and keeps, for each running search, the adapter that receives the
 * results and the callback that is told when the search is complete.
 */
public abstract class SigBaseSearchProvider implements SearchProvider {

    private final SearchProviderInfo info;

    private final Map<LocationSearchTask$SearchQuery, ModelListAdapter> adapters =
            new LinkedHashMap<LocationSearchTask$SearchQuery, ModelListAdapter>();

    private final Map<LocationSearchTask$SearchQuery, SearchProvider.SearchEventCallback> callbacks =
            new LinkedHashMap<LocationSearchTask$SearchQuery, SearchProvider.SearchEventCallback>();

    /**
     * Queries the caller gave, mapped to the queries this provider searches with in their place.
     */
    private final Map<LocationSearchTask$SearchQuery, LocationSearchTask$SearchQuery> links =
            new LinkedHashMap<LocationSearchTask$SearchQuery, LocationSearchTask$SearchQuery>();

    protected SigBaseSearchProvider(final SearchProviderInfo info) {
        this.info = info;
    }

    /**
     * @return a description of this provider, for logging.
     */
    public abstract String getDescription();

    /**
     * Clears the given adapter, releasing what its items hold.
     *
     * @param adapter the adapter to clear.
     */
    public abstract void clearAdapter(ModelListAdapter adapter);

    /**
     * Called when the user clicks a result of this provider.
     *
     * @param item the clicked result.
     * @param query the query that found it.
     */
    public abstract void onItemClick(SearchItem item, LocationSearchTask$SearchQuery query);

    /**
     * Called when the results are shown on or removed from the map.
     *
     * @param isOnMap true when the results are shown on the map.
     * @param key the key of the shown results.
     */
    public abstract void onMapToggle(boolean isOnMap, String key);

    /**
     * @return the factory that fills the list models of the results, or null when the provider
     *         builds them itself.
     */
    protected abstract SearchListItemFactory createDefaultFactory();

    // The providers have no state of their own tied to the activity lifecycle; they are started and
    // stopped through onInitialize and onShutdown.

    @Override
    public void onCreate(final Context context, final Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(final Bundle saveState) {
    }

    @Override
    public void onInitialize(final AppContext context) {
    }

    @Override
    public void onShutdown(final AppContext context) {
    }

    @Override
    public String getId() {
        return getClass().getCanonicalName();
    }

    @Override
    public URI getName() {
        return info.getNameId();
    }

    @Override
    public URI getResultName() {
        return info.getResultNameId();
    }

    @Override
    public URI getIcon() {
        return info.getIconId();
    }

    @Override
    public EnumSet<SearchProvider.SearchProviderCapability> getCapabilities() {
        return info.getCapabilities();
    }

    @Override
    public boolean hasCapability(final SearchProvider.SearchProviderCapability capability) {
        return info.getCapabilities().contains(capability);
    }

    @Override
    public int getPriority() {
        return 5;
    }

    /**
     * Registers the search: its results go to the adapter and its completion to the callback.
     */
    @Override
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate searchAnchor,
            final MapRectangle searchArea, final ModelListAdapter adapter, final SearchListItemFactory factory,
            final SearchProvider.SearchEventCallback callback) {
        synchronized (adapters) {
            adapters.put(query, adapter);
            if (callback != null) {
                callbacks.put(query, callback);
            } else {
                callbacks.remove(query);
            }
        }
    }

    /**
     * Records that the provider searches with its own query in place of the one the caller gave;
     * the caller's query still finds the search, and completion is reported with it.
     *
     * @param providerQuery the query the provider searches with.
     * @param callerQuery the query the caller gave.
     */
    protected final void linkQuery(final LocationSearchTask$SearchQuery providerQuery,
            final LocationSearchTask$SearchQuery callerQuery) {
        synchronized (adapters) {
            links.put(callerQuery, providerQuery);
        }
    }

    /**
     * Ends the given search: it is no longer tracked and its callback is told it is complete.
     *
     * @param query the query of the search.
     */
    protected final void finishSearch(final LocationSearchTask$SearchQuery query) {
        final SearchProvider.SearchEventCallback callback;
        LocationSearchTask$SearchQuery callerQuery = query;
        synchronized (adapters) {
            final LocationSearchTask$SearchQuery tracked = findQuery(query);
            adapters.remove(tracked);
            callback = callbacks.remove(tracked);
            for (final Map.Entry<LocationSearchTask$SearchQuery, LocationSearchTask$SearchQuery> link : links.entrySet()) {
                if (link.getValue() == tracked) {
                    callerQuery = link.getKey();
                    links.remove(callerQuery);
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onSearchComplete(this, callerQuery);
        }
    }

    /**
     * @param query a query.
     * @return the tracked query equal to the given one, or the given one when none is tracked.
     */
    protected final LocationSearchTask$SearchQuery findQuery(final LocationSearchTask$SearchQuery query) {
        synchronized (adapters) {
            if (links.containsKey(query)) {
                return links.get(query);
            }
            if (query != null) {
                for (final LocationSearchTask$SearchQuery tracked : adapters.keySet()) {
                    if (query.equals(tracked)) {
                        return tracked;
                    }
                }
            }
        }
        return query;
    }

    /**
     * @param query the query of a running search.
     * @return the adapter receiving its results, or null.
     */
    protected final ModelListAdapter getAdapter(final LocationSearchTask$SearchQuery query) {
        synchronized (adapters) {
            return adapters.get(findQuery(query));
        }
    }

    /**
     * @return the adapters of all running searches.
     */
    protected final Collection<ModelListAdapter> getAdapters() {
        synchronized (adapters) {
            return new ArrayList<ModelListAdapter>(adapters.values());
        }
    }

    /**
     * @param query the query of a running search.
     * @return the callback of that search, or null.
     */
    protected final SearchProvider.SearchEventCallback getSearchEventCallback(final LocationSearchTask$SearchQuery query) {
        synchronized (adapters) {
            return callbacks.get(findQuery(query));
        }
    }
}
