package com.obsatro.navui.searchext;

import com.obsatro.navui.appkit.ExtAppContext;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.ReadOnlyBundle;

import java.net.URI;
import java.util.Collection;
import java.util.EnumSet;

/**
 * Interface for components that provide the core search services.
 */
public interface SearchProvider extends ExtAppContext {

    /**
     * Bundle of information passed along while a search is taking place.
     */
    public interface SearchInformationBundle extends ReadOnlyBundle {

    }

    /**
     * Receives events for a single search, identified by the provider and the query that started
     * it; onSearchComplete marks the end of that search.
     */
    public interface SearchEventCallback {
        /**
         * Delivers information gathered for the query while it runs, as a read-only bundle.
         */
        public void onSearchInformation(SearchProvider provider, LocationSearchTask$SearchQuery query,
                SearchInformationBundle information);

        public void onSearchComplete(SearchProvider provider, LocationSearchTask$SearchQuery query);
    }

    /**
     * Features a provider may offer. Check them with hasCapability or getCapabilities before
     * relying on the matching kind of search or behaviour.
     */
    public static enum SearchProviderCapability {
        EMPTY_QUERY,
        SEARCH_BY_TEXT,
        SEARCH_BY_QUERY,
        SEARCH_BY_AREA,
        SEARCH_ONLINE,
        UPDATE,
        SEARCH_POI_CATEGORY,
        SEARCH_POI_SUB_CATEGORIES,
        RESULTS_VIA_ADAPTER,
        SEARCH_FOR_CROSSINGS,
        SEARCH_FOR_ADDRESSES_ONLY,
        BACKGROUND_SEARCH_RESULTS,
        FILTER_SEARCH_ONLY,
        HIERARCHICAL_SEARCH;
    }

    /**
     * Flags that can be returned from {@link SearchProvider#getUsageFlags()} to
     * provide additional hints on how a {@link SearchProvider} can be used.
     */
    public static enum UsageFlag {

        /**
         * Any search queries that result to a {@link ModelListAdapter} should
         * assume that the search results provided by the {@link SearchProvider}
         * are not related to any map bounds wherever search was instantiated by
         * the user.
         */
        IGNORES_MAP_BOUNDS,

        /**
         * Any search queries that result to a {@link ModelListAdapter} can be
         * persistent and keep results.
         */
        ALLOWS_PERSISTENT_ADAPTERS;

    }

    /**
     * Hints passed through sendActionHint so the provider can react to what the search consumer is
     * doing; SEARCH_SESSION_ENDING signals that the search session is ending.
     */
    public static enum ActionHint {
        SEARCH_SESSION_ENDING;
    }

    /**
     * Identifier that Predicates.providerWithId compares with equals, so it must not be null for
     * providers looked up that way.
     */
    public String getId();

    /**
     * The name, result name and icon are all returned as URIs rather than plain strings.
     */
    public URI getName();

    public URI getResultName();

    /**
     * Set form of the capabilities; hasCapability answers the same question for a single
     * SearchProviderCapability.
     */
    public EnumSet<SearchProviderCapability> getCapabilities();

    public URI getIcon();

    /**
     * Text search limited to a bounding box. Note that the parameter order differs from the query
     * overload: here the item factory comes before the model list adapter.
     */
    public void search( String searchByTextQuery, BoundingBox searchArea, SearchListItemFactory searchListItemFactory,
            ModelListAdapter modelListAdapter, SearchEventCallback searchEventCallback );

    /**
     * Start a search with the given parameters and retrieve the result that matches this query.
     * <p>
     * The callback parameter can be used to wait for events that this {@link SearchProvider}
     * generates during the search.
     *
     * @param query the {@link SearchQuery} instance to use.
     */
    public void search( LocationSearchTask$SearchQuery query, Wgs84Coordinate searchAnchor, MapRectangle searchArea,
            ModelListAdapter modelListAdapter, SearchListItemFactory searchListItemFactory,
            SearchEventCallback searchEventCallback );

    /**
     * Cancels any active searches matching this query that are being executed by the provider.
     *
     * @param searchQuery The {@link SearchQuery} to cancel the active search for.
     */
    public void cancelSearch( LocationSearchTask$SearchQuery searchQuery );

    /**
     * Adds external search results for displaying in any ModelListAdapter. External results are not related to
     * any search text box or other user input that is given to the search providers search method explicitly, but
     * the flow through the search provider can be used to let them pass on to the search consumer.
     *
     * @param modelListAdapter The {@link ModelListAdapter} that will receive the search results as a {@link SearchItem}.
     * @param searchResults Collection of search results as {@link SearchItem} to add to the model list adapter.
     */
    public void addExternalSearchResults( ModelListAdapter modelListAdapter, Collection<SearchItem> searchResults );

    /**
     * Removes the results this provider put in the model list adapter, releasing them.
     *
     * @param modelListAdapter The {@link ModelListAdapter} to clear.
     */
    public void clearAdapter( ModelListAdapter modelListAdapter );

    /**
     * Determines the usage flags for this {@link SearchProvider}. These flags can be checked for whenever this
     * SearchProvider is used as part of a {@link SearchProvider#search(com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery, com.obsatro.navui.taskkit.route.Wgs84Coordinate, MapRectangle, ModelListAdapter, com.obsatro.navui.searchext.SearchListItemFactory, com.obsatro.navui.searchext.SearchProvider.SearchEventCallback)}
     * operation that results into a ModelListAdapter.
     *
     * @return returns the {@link UsageFlag}s for this {@link SearchProvider}.
     */
    public EnumSet<UsageFlag> getUsageFlags();

    /**
     * Determines if this {@link SearchProvider} has a specific
     * {@link SearchProviderCapability} or not.
     *
     * @param capability
     *            The {@link SearchProviderCapability capability} to check for
     *            existence.
     *
     * @return Returns true if the {@link SearchProviderCapability capability}
     *         is supported, otherwise false if the {@link SearchProvider} does
     *         not support the given capability.
     */
    public boolean hasCapability( SearchProviderCapability capability );

    /**
     * Persists a {@link ModelListAdapter} that was previously used when calling
     * {@link #search(com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery, com.obsatro.navui.taskkit.route.Wgs84Coordinate, MapRectangle, ModelListAdapter, SearchListItemFactory, com.obsatro.navui.searchext.SearchProvider.SearchEventCallback)}.
     *
     * @param adapter The model list adapter to persist.
     * @param searchItemFactory The search item factory that the model list adapter was used with.
     *
     * @return A token that later can be presented to {@link #retrieveAdapter(com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery, String, ModelListAdapter, com.obsatro.navui.searchext.SearchListItemFactory, boolean)}
     * in order to resume working with a previously persisted model list adapter.
     */
    public String persistAdapter( ModelListAdapter adapter, SearchListItemFactory searchItemFactory );

    /**
     * Attempts retrieving persisted adapters from previous sessions.
     *
     * @param query The query to be used when repopulating the adapter with search items.
     * @param persistanceToken The token that determines what adapter to restore. This must be
     * the same token that was used for persisting the model list adapter.
     * @param adapter The adapter to restore onto.
     * @param searchListItemFactory The search list item factory to use when creating model list items.
     * @param attemptRepopulate If true and an adapter has been persisted it will also populate
     * the adapter with the set of results used to persist it.
     */
    public void retrieveAdapter( LocationSearchTask$SearchQuery query, String persistanceToken, ModelListAdapter adapter,
            SearchListItemFactory searchListItemFactory, boolean attemptRepopulate );

    /**
     * Priority of this provider relative to other providers; the interface does not fix whether a
     * higher or a lower value wins.
     */
    public int getPriority();

    /**
     * Delivers an ActionHint, such as SEARCH_SESSION_ENDING, to this provider.
     */
    public void sendActionHint( ActionHint actionHint );

}
