/*
 * Provider for invalidated-route notifications, which arrive through the inner
 * RouteConstructorMale listener; its own behaviour is unregister, which removes that listener from
 * the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.InvalidatedRoutesListener;

public class Provider_SubscribeInvalidatedRoutes extends
												 BaseProvider<InvalidatedRoutesListener> {

	private Provider_SubscribeInvalidatedRoutes$RouteConstructorMale routeListener;
	
	@Override
	protected void unregister() {
		reflectionListenerRegistry.unsubscribe(routeListener);
	}
	
	protected Provider_SubscribeInvalidatedRoutes() {
        super(null, null);
    }
}
