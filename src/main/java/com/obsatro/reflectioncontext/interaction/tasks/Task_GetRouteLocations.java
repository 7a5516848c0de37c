/*
 * Task that fetches the location handles of one route. The constructor stores and logs the handle,
 * then subscribes a RouteMale to the registry, which sends the request on activation and reports
 * to the listener. execute unsubscribes that RouteMale.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_GetRouteLocations extends BaseTask<RouteLocationsListener> {
	
	final long routeHandle;
	/**
	 * Created during field initialisation, before routeHandle is assigned. The RouteMale reads
	 * routeHandle only when the interface activates.
	 */
	private final Task_GetRouteLocations$RouteMale routeListener = new Task_GetRouteLocations$RouteMale(this, (byte) 0);

	public Task_GetRouteLocations(ReflectionListenerRegistry registry, long routeHandle, RouteLocationsListener listener) {
		super(registry, listener);
		this.routeHandle = routeHandle;
		Logger2.verbose("Task_GetRouteLocations (routeHandle = %d)", routeHandle);
		// Subscribing comes after routeHandle is set, so an activation that fires during subscribe
		// already sees the handle.
		registry.subscribe(routeListener);
	}
	
	@Override
	protected final void execute() {
		registry.unsubscribe(routeListener);
	}
}
