package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.RendererContext.MapItemResolver;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;

import java.util.Map;

/**
 * Common helper functionality for map selection handling.
 */
public final class MapSelectionHandlerUtils {
    private MapSelectionHandlerUtils() {
        // avoid instantiation
    }

    /**
     * Resolves the Route with the given route handle if it is not present in the model. If it is
     * present
     * it will be returned.
     * 
     * @param routeHandle
     *            The handle of the route to get.
     * @param defaultRoute
     *            The model in which the route may be present.
     * @param mapItemResolver
     *            The MapItemResolver to use.
     * @return The route.
     * @throws IllegalStateException
     *             The resolved route has a different handle.
     */
    public static Route getRouteFromHandle(long routeHandle, Route defaultRoute, MapItemResolver mapItemResolver) {

        // defaultRoute is returned as is when its handle matches. Otherwise the resolver is asked
        // for the route.
        Route handledRoute = defaultRoute;
        // if the given route doesn't match the handle, resolve the route by its handle.
        if (defaultRoute == null || defaultRoute.getRouteHandle() != routeHandle) {
            if (mapItemResolver != null) {
                handledRoute = mapItemResolver.resolveRoute(routeHandle);
                // A null result from the resolver is passed on. A route carrying a different
                // handle is treated as an error.
                if (handledRoute != null && handledRoute.getRouteHandle() != routeHandle) {
                    throw new IllegalStateException("Got Route with wrong handle: " + handledRoute.getRouteHandle() + ", expected: " + routeHandle);
                }
            } else {
                // Without a resolver, a non-matching defaultRoute is never returned and the result
                // is null.
                handledRoute = null;
            }
        }
        return handledRoute;
    }

    /**
     * Gets the RoutePlan for the given route.
     * 
     * @param route
     *            The route being handled.
     * @param routePlanMap
     *            The map of routes to route plans.
     * @return The cached route plan, or a newly cached copy of the route's plan.
     */
    public static RoutePlan getRoutePlanForRoute(Route route, Map<Long, RoutePlan> routePlanMap) {
        /*
         * A copy of the route plan is kept per route handle.
         */

        long routeHandle = route.getRouteHandle();
        // route must be non-null. The first call per handle stores route.getRoutePlanCopy(), and
        // later calls return that same stored plan. A null plan is not stored, so it is requested
        // again next time.
        RoutePlan routePlanCopy = routePlanMap.get(routeHandle);

        if (routePlanCopy == null) {
            routePlanCopy = route.getRoutePlanCopy();
            routePlanMap.put(routeHandle, routePlanCopy);
        }
        return routePlanCopy;
    }
}
