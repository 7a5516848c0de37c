/*
 * Finds search providers through a SigSearchProviderManager that each instance creates and keeps
 * for its lifetime. The two-argument find asks the manager for providers with the required
 * capabilities and, separately, for providers without the excluded ones, then keeps only the
 * providers found by both lookups. The no-argument find passes the two default capability sets
 * declared as static fields.
 */
package com.obsatro.navui.mobileappkit;

import com.google.common.collect.Sets;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.search.SigSearchProviderManager;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class SearchProviderFinder {
    
    private static final EnumSet<SearchProvider.SearchProviderCapability> emptyQueryCapabilities = 
            EnumSet.of(SearchProvider.SearchProviderCapability.EMPTY_QUERY);
    private static final EnumSet<SearchProvider.SearchProviderCapability> onlineSearchCapabilities = 
            EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_ONLINE,
                       SearchProvider.SearchProviderCapability.BACKGROUND_SEARCH_RESULTS);
    
    private SigSearchProviderManager providerManager;
    
    public SearchProviderFinder(final AppContext appContext) {
        // The manager is tagged with the canonical name of the runtime class, so a subclass
        // instance passes its own name.
        providerManager = new SigSearchProviderManager(appContext, getClass().getCanonicalName());
    }

    /**
     * Find search providers that match the criteria specified
     * 
     * @return collection of providers matching the criteria
     */
    public Collection<SearchProvider> find(EnumSet<SearchProvider.SearchProviderCapability> withCapabilities, 
            EnumSet<SearchProvider.SearchProviderCapability> withoutCapabilities) {
        // Both lookups are copied into HashSets before going to Sets.intersection, so duplicate
        // providers collapse by equality.
        Set<SearchProvider> result =
                new HashSet<SearchProvider>(providerManager.getProvidersWithCapabilities(withCapabilities));
        Set<SearchProvider> nonMatching = 
                new HashSet<SearchProvider>(providerManager.getProvidersWithoutCapabilities(withoutCapabilities));
        // Example: a with-lookup of {A, B} and a without-lookup of {B, C} give {B}. Guava returns
        // an unmodifiable live view over the two local sets, so callers cannot add to or remove
        // from the result.
        return Sets.intersection(result, nonMatching);
    }
    /**
     * 
     * Find search providers using the default capability criteria
     *
     */
    public Collection<SearchProvider> find() {
        return find(emptyQueryCapabilities, onlineSearchCapabilities);    
    }

}
