package com.obsatro.navui.sigappkit.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.SearchProviderUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the registered search providers by their capabilities, creates search sessions with
 * them, runs searches in a session and keeps the results of the providers that can persist them
 * while the owner of the manager is away (also across a recreation of the activity, through the
 * saved state).
 */
public class SigSearchProviderManager {

    private final AppContext appContext;

    /** Names the persisted state of this manager's owner. */
    private final String ownerName;

    private Context context;

    /** The persistence tokens of the providers, by provider id. */
    private final Map<String, String> persistedTokens = new HashMap<String, String>();

    /**
     * @param appContext the application context whose providers are used.
     * @param ownerName the name of the owner, which keys its persisted state.
     */
    public SigSearchProviderManager(final AppContext appContext, final String ownerName) {
        this.appContext = appContext;
        this.ownerName = ownerName;
    }

    /**
     * @param context the context the result views are created in.
     */
    public void setContext(final Context context) {
        this.context = context;
    }

    /**
     * @return all registered providers, highest priority first.
     */
    public Collection<SearchProvider> getProviders() {
        return SearchProviderUtils.sortByPriorities(appContext.getExts(SearchProvider.class));
    }

    /**
     * @param capabilities the capabilities.
     * @return the providers that have all of them, highest priority first.
     */
    public Collection<SearchProvider> getProvidersWithCapabilities(
            final EnumSet<SearchProvider.SearchProviderCapability> capabilities) {
        final List<SearchProvider> result = new ArrayList<SearchProvider>();
        for (final SearchProvider provider : getProviders()) {
            boolean all = true;
            if (capabilities != null) {
                for (final SearchProvider.SearchProviderCapability capability : capabilities) {
                    if (!provider.hasCapability(capability)) {
                        all = false;
                        break;
                    }
                }
            }
            if (all) {
                result.add(provider);
            }
        }
        return result;
    }

    /**
     * @param capabilities the capabilities.
     * @return the registered providers that have none of them, highest priority first.
     */
    public Collection<SearchProvider> getProvidersWithoutCapabilities(
            final EnumSet<SearchProvider.SearchProviderCapability> capabilities) {
        return getProvidersWithoutCapabilities(capabilities, getProviders());
    }

    /**
     * @param capabilities the capabilities.
     * @param providers the providers to choose from.
     * @return those of the given providers that have none of the capabilities, in their order.
     */
    public Collection<SearchProvider> getProvidersWithoutCapabilities(
            final EnumSet<SearchProvider.SearchProviderCapability> capabilities,
            final Collection<SearchProvider> providers) {
        final List<SearchProvider> result = new ArrayList<SearchProvider>();
        for (final SearchProvider provider : providers) {
            boolean none = true;
            if (capabilities != null) {
                for (final SearchProvider.SearchProviderCapability capability : capabilities) {
                    if (provider.hasCapability(capability)) {
                        none = false;
                        break;
                    }
                }
            }
            if (none) {
                result.add(provider);
            }
        }
        return result;
    }

    /**
     * Creates a session whose results are shown in lists.
     *
     * @param providers the providers, in column order.
     * @param factory the factory that fills the result models, or null for each provider's own.
     * @param appContext the application context whose view kit creates the result views.
     * @return the session.
     */
    public SigSearchProviderSession createSearchSession(final Collection<SearchProvider> providers,
            final SearchListItemFactory factory, final AppContext appContext) {
        return new SigSearchProviderSession(providers, factory, appContext.getViewKit(), context);
    }

    /**
     * Creates a session with the providers that have all the given capabilities, whose results are
     * not shown in lists (e.g. they are shown on the map).
     *
     * @param capabilities the capabilities.
     * @param factory the factory that fills the result models, or null for each provider's own.
     * @param appContext the application context.
     * @return the session.
     */
    public SigSearchProviderSession createSearchSessionWithoutViewAdapters(
            final EnumSet<SearchProvider.SearchProviderCapability> capabilities, final SearchListItemFactory factory,
            final AppContext appContext) {
        return new SigSearchProviderSession(getProvidersWithCapabilities(capabilities), factory, null, context);
    }

    /**
     * Searches with all providers of the session.
     */
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate anchor,
            final MapRectangle area, final SigSearchProviderSession session, final SearchListItemFactory factory,
            final SearchProvider.SearchEventCallback callback) {
        searchUsingProvidersWithoutFlags(query, anchor, area, session, factory, null, callback);
    }

    /**
     * Searches with the providers of the session that have none of the given usage flags.
     */
    public void searchUsingProvidersWithoutFlags(final LocationSearchTask$SearchQuery query,
            final Wgs84Coordinate anchor, final MapRectangle area, final SigSearchProviderSession session,
            final SearchListItemFactory factory, final EnumSet<SearchProvider.UsageFlag> flags,
            final SearchProvider.SearchEventCallback callback) {
        final SearchListItemFactory useFactory = factory != null ? factory : session.getFactory();
        for (final Pair<SearchProvider, ModelListAdapter> pair : session.getProviderAdapterList()) {
            if (!SigSearchProviderSession.hasAnyFlag(pair.first, flags)) {
                pair.first.search(query, anchor, area, pair.second, useFactory, callback);
            }
        }
    }

    /**
     * Keeps the results of the providers of the session that can persist them.
     *
     * @param session the session.
     */
    public void persistSession(final SigSearchProviderSession session) {
        for (final Pair<SearchProvider, ModelListAdapter> pair : session.getProviderAdapterList()) {
            final EnumSet<SearchProvider.UsageFlag> flags = pair.first.getUsageFlags();
            if (flags != null && flags.contains(SearchProvider.UsageFlag.ALLOWS_PERSISTENT_ADAPTERS)) {
                final String token = pair.first.persistAdapter(pair.second, session.getFactory());
                if (token != null) {
                    persistedTokens.put(pair.first.getId(), token);
                }
            }
        }
    }

    /**
     * Puts the kept results back into the adapters of the session; they stay kept.
     *
     * @param session the session.
     */
    public void retrieveSessionAndKeepData(final SigSearchProviderSession session) {
        for (final Pair<SearchProvider, ModelListAdapter> pair : session.getProviderAdapterList()) {
            final String token = persistedTokens.get(pair.first.getId());
            if (token != null) {
                pair.first.retrieveAdapter(null, token, pair.second, session.getFactory(), false);
            }
        }
    }

    /**
     * Forgets the kept results of the providers of the session.
     *
     * @param session the session.
     */
    public void clearPersistedSession(final SigSearchProviderSession session) {
        for (final SearchProvider provider : session.getSearchProviders()) {
            persistedTokens.remove(provider.getId());
        }
    }

    /**
     * Saves the kept results in the state of the owner.
     *
     * @param outState the state.
     */
    public void savePersistedSessionState(final Bundle outState) {
        final Bundle tokens = new Bundle();
        for (final Map.Entry<String, String> entry : persistedTokens.entrySet()) {
            tokens.putString(entry.getKey(), entry.getValue());
        }
        outState.putBundle(ownerName, tokens);
    }

    /**
     * Restores the kept results from the state of the owner.
     *
     * @param savedState the state.
     */
    public void restorePersistedSessionState(final Bundle savedState) {
        final Bundle tokens = savedState.getBundle(ownerName);
        if (tokens != null) {
            for (final String providerId : tokens.keySet()) {
                persistedTokens.put(providerId, tokens.getString(providerId));
            }
        }
    }
}
