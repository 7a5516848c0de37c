/*
 * Callback that receives a trip together with the route reported as its active route.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.Route;

public abstract interface Trip$TripActiveRouteListener
{
    public abstract void onActiveRoute(Trip trip, Route route);
}
