package com.obsatro.reflectioncontext.interaction.providers;

import java.util.ArrayList;
import java.util.List;

/**
 *  Class that has methods to add providers, unsubscribe and unregister one listener, and unsubscribe and unregister all listeners.
 */
public class ProviderContainer
{
    private final List<Provider> providers = new ArrayList<Provider>();
    
    /**
     *  Add a provider.
     *  
     *  @param provider : the provider to add.
     */
    public final void addProvider (Provider provider)
    {
        if (provider == null)
            throw new IllegalArgumentException("provider cannot be null");
        providers.add(provider);
    }
    
    /**
     * Call unsubscribe for all providers and clear providers.
     */
    public final void unsubscribeAll ()
    {
        // Unsubscribing a provider that was already unsubscribed elsewhere does not call its
        // unregister again.
        for (Provider provider : providers)
        {
            provider.unsubscribe();
        }
        // Cleared after the loop, not inside it, because removing while iterating throws
        // ConcurrentModificationException.
        providers.clear();
    }
    
    /**
     * Remove provided one provider.
     * If the provider is not null remove it from collection providers and send unsubscribe for it. 
     * 
     * @param provider
     */
    public final void removeProvider (Provider provider)
    {
        if (provider != null)
        {
            // Uses equals and removes only the first match. unsubscribe still runs if the provider
            // was never added.
            providers.remove(provider);
            provider.unsubscribe();
        }
    }
}
