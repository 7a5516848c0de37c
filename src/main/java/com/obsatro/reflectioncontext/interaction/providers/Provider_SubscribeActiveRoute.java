/*
 * Forwards active-route notifications from the reflection registry to an
 * ActiveRouteHandleListener. The constructor subscribes the inner RouteMale; only its ActiveRoute
 * callback acts, calling onActiveRoute or onNoActiveRoute and passing the answer to
 * handleSubscriptionResult, while the other callbacks do nothing.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflection2.iRoute.iRoute;

/**
 * Provider for subscribe active route.
 */
public class Provider_SubscribeActiveRoute extends BaseProvider<ActiveRouteHandleListener>
{
    class RouteMale implements iRouteMale, ReflectionListener
    {
        final Provider_SubscribeActiveRoute provider;
        
        private RouteMale (Provider_SubscribeActiveRoute provider)
        {
            this.provider = provider;
        }
        
        @Override
        public void onInterfaceActivated (ReflectionHandler reflectionHandler)
        {
            
        }
        
        @Override
        public void onInterfaceDeactivated ()
        {
            
        }
        
        @Override
        public void LocationHandle (int clientId, Long locationHandle)
        {
            
        }
        
        @Override
        public void LocationDistance (int clientId, Long locationHandle, Long distance)
        {
            
        }
        
        @Override
        public void RouteSummary (int clientId, iRoute.TiRouteSummary summary, iRoute.TiRouteSummaryComparison comparison,
                iRoute.TiRouteSummaryLocations locations)
        {
            
        }
        
        /**
         * The clientId is not checked, so every ActiveRoute event is forwarded; a null handle
         * leads to onNoActiveRoute.
         */
        @Override
        public void ActiveRoute (int clientId, Long routeHandle)
        {
            // This initial value is always overwritten by one of the two listener calls.
            Subscription result = Subscription.UNSUBSCRIBE;
            if (routeHandle == null)
                result = provider.listener.onNoActiveRoute();
            else
                result = provider.listener.onActiveRoute(routeHandle);
            
            // An UNSUBSCRIBE answer unsubscribes the provider and unregisters routeMale from the
            // registry.
            provider.handleSubscriptionResult(result);
        }
        
        @Override
        public void ProgressOnRoute (long routeHandle, long traveled, long remaining, boolean isOnRoute)
        {
            
        }
        
    }
    
    /**
     * Initialised before the constructor body runs, so it can be subscribed there and is the same
     * object unregister removes.
     */
    private final RouteMale routeMale = new RouteMale(this);
    
    /**
     * Constructor with non-null registry and non-null listener.
     * 
     * @param registry
     * @param listener
     */
    public Provider_SubscribeActiveRoute (ReflectionListenerRegistry registry, ActiveRouteHandleListener listener)
    {
        super(registry, listener);
        Logger2.verbose("Provider_SubscribeActiveRoute");
        registry.subscribe(routeMale);
    }
    
    @Override
    protected void unregister ()
    {
        reflectionListenerRegistry.unsubscribe(routeMale);
    }
}
