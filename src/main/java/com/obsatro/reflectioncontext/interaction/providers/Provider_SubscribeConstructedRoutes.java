/*
 * Owns the constructed-route list for one ConstructedRoutesListener and the route-constructor
 * object that fills it. The constructor subscribes that object with the registry, and unregister
 * removes it. The object calls notifyListChanged after each change.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider_SubscribeConstructedRoutes
 * 
 * Provider for the subscription on constructed routes.
 * 
 */
public class Provider_SubscribeConstructedRoutes extends BaseProvider<ConstructedRoutesListener> {

	/**
	 * Created during field initialisation with this provider, so it exists before the constructor
	 * subscribes it.
	 */
	private final Provider_SubscribeConstructedRoutes$RouteConstructorMale routeConstructor = new Provider_SubscribeConstructedRoutes$RouteConstructorMale(
			this);
	/**
	 * Package-visible so the route constructor can edit it directly; the listener receives copies.
	 */
	final List<ConstructedRouteData> constructedRoutes = new ArrayList<ConstructedRouteData>();

	/**
	 * Creates a new provider and subscribes its route constructor listener
	 */
	public Provider_SubscribeConstructedRoutes(
			ReflectionListenerRegistry reflectionListenerRegistry,
			ConstructedRoutesListener listener) {
		super(reflectionListenerRegistry, listener);
		Logger2.info("Provider_SubscribeConstructedRoutes");
		reflectionListenerRegistry.subscribe(routeConstructor);
	}

	@Override
	protected void unregister() {
		reflectionListenerRegistry.unsubscribe(routeConstructor);
	}

	public final void notifyListChanged() {
		Logger2.info("%s.onConstructedRouteListChanged (constructedRouteDataList = %s)", listener
				.getClass().getName(), constructedRoutes);
		Subscription subResult = listener
				.onConstructedRouteListChanged(new ArrayList<ConstructedRouteData>(constructedRoutes));
		handleSubscriptionResult(subResult);
	}
}
