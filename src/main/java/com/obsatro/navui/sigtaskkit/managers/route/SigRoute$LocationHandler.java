/*
 * Reports the result of a route location query back to a SigRoute. On success it stores the
 * coordinate on the reported route; on either outcome it tells the listener and drops the owner's
 * pending query.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.guidance.RouteLocationQuery;

final class SigRoute$LocationHandler implements RouteLocationQuery.RouteLocationQueryCallback {

    private final SigRoute$RouteLocationListener listener;
    final SigRoute                      owner;

    public SigRoute$LocationHandler(SigRoute owner, SigRoute$RouteLocationListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onRouteLocationComplete(final SigRoute route, final long routeHandle, final SigLocation2 location) {
        route.setCoordinate(location.getCoordinate());
        listener.onLocationAlongRoute(route);
        owner.locationQuery = null;
    }

    @Override
    public final void onRouteLocationFailed(SigRoute route, long routeHandle) {
        // On failure no coordinate is set, so the listener reads whatever coordinate the route
        // already held.
        listener.onLocationAlongRoute(route);
        // Clearing the query marks that getLocationAtRouteOffset has nothing left to cancel.
        owner.locationQuery = null;
    }
    
}
