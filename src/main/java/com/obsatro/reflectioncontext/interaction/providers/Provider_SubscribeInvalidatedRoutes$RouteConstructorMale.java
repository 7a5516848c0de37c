/*
 * Listens to route-construction events for Provider_SubscribeInvalidatedRoutes and acts only on
 * route invalidation. Each invalidated handle is logged and produces one onRoutesInvalidated call
 * on the provider's listener, whose answer goes to handleSubscriptionResult. Every other
 * iRouteConstructorMale callback, and both activation callbacks, do nothing.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.InvalidatedRoutesListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Provider_SubscribeInvalidatedRoutes$RouteConstructorMale implements 
                                                           iRouteConstructorMale,
                                                           ReflectionListener {
	
	/**
	 * Owning provider; it supplies the listener and the subscription flag checked after each call.
	 */
	Provider_SubscribeInvalidatedRoutes provider;

	@Override
    public void onInterfaceActivated(
            final ReflectionHandler handler) {
    }

    @Override
    public void onInterfaceDeactivated() {
    }

    @Override
    public void InvalidateRouteHandle(
            final long[] ar_handles) {
        // A null array is treated like an empty one, and no call reaches the listener.
        if (ar_handles == null) {
            return;
        }
        for (final long r : ar_handles) {
            // notify the listener about each invalidated route
            Logger2.info(   "%s.onRouteInvalidated (routeHandle = %d)", 
                    			provider.listener.getClass().getName(), 
                         r);
			// The handle is logged but not passed to the listener, which gets one call per handle;
			// handles {7, 9} give two calls only if the first answer leaves it subscribed.
			Subscription subHelper = provider.listener.onRoutesInvalidated();
			provider.handleSubscriptionResult(subHelper);
			
            // stop once the listener is no longer subscribed
            if (!provider.isListenerSubscribed) { return; }
        }
    }

	/**
	 * The planning and route callbacks below satisfy iRouteConstructorMale and ignore their
	 * arguments.
	 */
	@Override
	public void PlanningStarted(long routeHandle, int queryId, short error) {

	}

	@Override
	public void PlanningProgress(long routeHandle, int queryId, short error) {

	}

	@Override
	public void Invalidate(long routeHandle) {

	}

	@Override
	public void RouteConstruction(int queryId, long routeHandle) {

	}

	@Override
	public void PlanningFinished(long routeHandle, int queryId) {

	}

	@Override
	public void Route(long routeHandle, int queryId, Long shapePoints,
			short error) {
		
	}
    
}
