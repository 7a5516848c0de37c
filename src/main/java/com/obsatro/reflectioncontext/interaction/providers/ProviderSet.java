package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteConstructionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Class constructs other provider.
 */
public class ProviderSet
{
    /**
     * Shared by every provider created here and never null after construction.
     */
    protected ReflectionListenerRegistry reflectionListenerRegistry;
    
    /**
     * Constructor with non-null reflectionListenerRegistry parameter.
     * 
     * @param reflectionListenerRegistry
     */
    public ProviderSet (ReflectionListenerRegistry reflectionListenerRegistry)
    {
        if (reflectionListenerRegistry == null)
            throw new IllegalArgumentException("reflectionListenerRegistry is null");
        this.reflectionListenerRegistry = reflectionListenerRegistry;
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // Methods for subscribes.
    //////////////////////////////////////////////////////////////////////////////
    
    /**
     * Subscribe for active route.
     * 
     * @param listener to listen to receive routes.
     * @return Provider - the provider that reads active route.
     */
    public final Provider subscribeActiveRoute (ActiveRouteHandleListener listener)
    {
        // The provider subscribes itself in its constructor, so it is live when returned. Callers
        // own it and must keep it to unsubscribe later.
        return new Provider_SubscribeActiveRoute(reflectionListenerRegistry, listener);
    }
    
    /**
     * Construct route with destinationHandle, viaHandles and planning criteria.
     * 
     * @param destinationHandle - destination point handler.
     * @param viaHandles - via point handlers.
     * @param planningPreferences - planning criteria.
     * @param listener - the listener for route constructor.
     * @return provider_ConstructRoute as Provider
     */
    public final Provider constructRoute (final long destinationHandle, final long[] viaHandles,
            final PlanningPreferences planningPreferences, final RouteConstructionListener listener)
    {
        // A null viaHandles is sent as an empty array on activation. Null planningPreferences are
        // replaced by a default PlanningPreferences.
        return new Provider_ConstructRoute(reflectionListenerRegistry, destinationHandle, viaHandles, planningPreferences, listener);
    }
    
    /**
     * Subscribe for reception of ready-to-use routes.
     * 
     * @param listener
     * @return  Provider_SubscribeConstructedRoutes as Provider
     */
    public final Provider subscribeConstructedRoutes (ConstructedRoutesListener listener)
    {
        // Every call creates a separate provider. Calling twice with the same listener gives two
        // subscriptions.
        return new Provider_SubscribeConstructedRoutes(reflectionListenerRegistry, listener);
    }
}
