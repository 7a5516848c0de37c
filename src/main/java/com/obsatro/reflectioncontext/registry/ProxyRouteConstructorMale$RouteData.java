package com.obsatro.reflectioncontext.registry;

import java.util.HashMap;

/**
 * Internal helper class to keep the track of all changes to a route
 *
 */
class ProxyRouteConstructorMale$RouteData {
	/**
	 * handleStatuses maps a waypoint handle to its latest state. If it is empty, only the
	 * construction has been seen. routeIndex starts at 0 and is sent to new listeners as stored.
	 */
	final ProxyRouteConstructorMale owner;
	public HashMap<Long, Short> handleStatuses;
	public long routeHandle;
	public int routeIndex;

	public ProxyRouteConstructorMale$RouteData(ProxyRouteConstructorMale proxyRouteConstructorMale, final long routeHandle) {
		owner = proxyRouteConstructorMale;
		this.handleStatuses = new HashMap<Long, Short>();
		this.routeHandle = routeHandle;
		this.routeIndex = 0;
	}
}
