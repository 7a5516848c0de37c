package com.obsatro.navui.sigappkit.search;

import android.content.Context;
import android.util.Pair;

import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigBaseSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigModelListAdapter;
import com.obsatro.navui.sigappkit.search.providers.SigViewListAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.ViewListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * The search providers a screen searches with, each with the list adapter its results go to and,
 * when the results are shown in a list, the view adapter that shows them. The providers keep the
 * order they were given in, which is the order of the result columns.
 */
public class SigSearchProviderSession {

    private final List<Pair<SearchProvider, ModelListAdapter>> providerAdapters =
            new ArrayList<Pair<SearchProvider, ModelListAdapter>>();

    private final List<ViewListAdapter> viewAdapters = new ArrayList<ViewListAdapter>();

    private final SearchListItemFactory factory;

    /**
     * @param providers the providers, in column order.
     * @param factory the factory that fills the result models, or null for each provider's own.
     * @param viewContext the view kit that creates the result views, or null when the results are
     *            not shown in a list.
     * @param context the context of the result views.
     */
    SigSearchProviderSession(final Collection<SearchProvider> providers, final SearchListItemFactory factory,
            final ViewContext viewContext, final Context context) {
        this.factory = factory;
        for (final SearchProvider provider : providers) {
            final ModelListAdapter adapter = new SigModelListAdapter();
            providerAdapters.add(new Pair<SearchProvider, ModelListAdapter>(provider, adapter));
            if (viewContext != null) {
                final SigViewListAdapter viewAdapter = new SigViewListAdapter(adapter, viewContext, context);
                adapter.registerModelListAdapterListener(viewAdapter);
                viewAdapters.add(viewAdapter);
            }
        }
    }

    /**
     * @return the factory of this session, or null.
     */
    SearchListItemFactory getFactory() {
        return factory;
    }

    /**
     * @return the providers and their adapters, in column order.
     */
    public List<Pair<SearchProvider, ModelListAdapter>> getProviderAdapterList() {
        return Collections.unmodifiableList(providerAdapters);
    }

    /**
     * @return the providers, in column order.
     */
    public Collection<SearchProvider> getSearchProviders() {
        final List<SearchProvider> providers = new ArrayList<SearchProvider>(providerAdapters.size());
        for (final Pair<SearchProvider, ModelListAdapter> pair : providerAdapters) {
            providers.add(pair.first);
        }
        return providers;
    }

    /**
     * @param provider a provider of this session.
     * @return its adapter, or null when the provider is not part of this session.
     */
    public ModelListAdapter getAdapterForProvider(final SearchProvider provider) {
        for (final Pair<SearchProvider, ModelListAdapter> pair : providerAdapters) {
            if (pair.first == provider) {
                return pair.second;
            }
        }
        return null;
    }

    /**
     * @return the adapters of the providers, in column order.
     */
    public List<ModelListAdapter> getModelAdapterList() {
        final List<ModelListAdapter> adapters = new ArrayList<ModelListAdapter>(providerAdapters.size());
        for (final Pair<SearchProvider, ModelListAdapter> pair : providerAdapters) {
            adapters.add(pair.second);
        }
        return adapters;
    }

    /**
     * @return the view adapters, in column order; empty when the results are not shown in a list.
     */
    public List<ViewListAdapter> getViewListAdapterList() {
        return Collections.unmodifiableList(viewAdapters);
    }

    /**
     * Cancels the given search in all providers.
     *
     * @param query the query of the search.
     */
    public void cancelSearches(final LocationSearchTask$SearchQuery query) {
        for (final Pair<SearchProvider, ModelListAdapter> pair : providerAdapters) {
            pair.first.cancelSearch(query);
        }
    }

    /**
     * Cancels the given search in the providers that have none of the given usage flags.
     *
     * @param query the query of the search.
     * @param flags the usage flags.
     */
    public void cancelSearchesForProvidersWithoutFlags(final LocationSearchTask$SearchQuery query,
            final EnumSet<SearchProvider.UsageFlag> flags) {
        for (final Pair<SearchProvider, ModelListAdapter> pair : providerAdapters) {
            if (!hasAnyFlag(pair.first, flags)) {
                pair.first.cancelSearch(query);
            }
        }
    }

    static boolean hasAnyFlag(final SearchProvider provider, final EnumSet<SearchProvider.UsageFlag> flags) {
        final EnumSet<SearchProvider.UsageFlag> providerFlags = provider.getUsageFlags();
        if (providerFlags == null || flags == null) {
            return false;
        }
        for (final SearchProvider.UsageFlag flag : flags) {
            if (providerFlags.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the results of all providers.
     */
    public void clearSession() {
        for (final Pair<SearchProvider, ModelListAdapter> pair : providerAdapters) {
            // The providers release what their results hold.
            if (pair.first instanceof SigBaseSearchProvider) {
                ((SigBaseSearchProvider) pair.first).clearAdapter(pair.second);
            } else {
                pair.second.clear();
            }
            pair.second.notifyDataSetChanged();
        }
    }

    /**
     * Tells the providers that the user has finished searching with them.
     */
    public void sessionFinished() {
        for (final Pair<SearchProvider, ModelListAdapter> pair : providerAdapters) {
            pair.first.sendActionHint(SearchProvider.ActionHint.SEARCH_SESSION_ENDING);
        }
    }
}
