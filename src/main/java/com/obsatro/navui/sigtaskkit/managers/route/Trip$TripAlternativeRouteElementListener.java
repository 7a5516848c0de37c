/*
 * Callback that receives a trip and the route elements reported for its alternative routes, as a
 * list.
 */
package com.obsatro.navui.sigtaskkit.managers.route;


import java.util.List;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

public abstract interface Trip$TripAlternativeRouteElementListener
{
    public abstract void onAlternateRouteElements(Trip trip, List<RouteElementsTask.RouteElement> routeElements);
}
