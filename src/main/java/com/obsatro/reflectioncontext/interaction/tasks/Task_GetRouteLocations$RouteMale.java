/*
 * Reflection listener for Task_GetRouteLocations. When the route interface activates, it requests
 * the route summary for the owner's route handle. When the summary arrives, it reports the
 * departure, destination and via-point location handles to the owner's listener, or reports no
 * locations, and then finishes the task. A request exception or interface deactivation fails the
 * owner instead, and the other route callbacks do nothing.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

import java.util.Arrays;
import com.obsatro.reflection2.iRoute.iRoute;

class Task_GetRouteLocations$RouteMale implements iRouteMale, ReflectionListener {

    final Task_GetRouteLocations owner;

    private Task_GetRouteLocations$RouteMale(Task_GetRouteLocations getRouteLocations) {
        owner = getRouteLocations;
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
        // The handler given here is used as the route female interface. The id the registry holds
        // for this listener is narrowed to int and becomes the request id.
        iRouteFemale routeFemale = (iRouteFemale) handler;
        int requestId = (int) owner.registry.getListenerId(this);
        // Each of the three reflection exceptions fails the owner, with the exception's simple
        // class name as the message.
        try {
            // attribute mask of the requested route summary
            routeFemale.GetRouteSummary(requestId, owner.routeHandle, (short) 2);
        }catch(ReflectionBadParameterException e) {
            owner.fail("ReflectionBadParameterException");
        }
        catch(ReflectionMarshalFailureException e) {
            owner.fail("ReflectionMarshalFailureException");
        }
        catch(ReflectionChannelFailureException e) {
            owner.fail("ReflectionChannelFailureException");
        }

    }

    @Override
    public void onInterfaceDeactivated() {
        owner.fail("Interface deactivated");
    }

    @Override
    public void RouteSummary(int requestId, iRoute.TiRouteSummary summaryItems, iRoute.TiRouteSummaryComparison comparisonItems, iRoute.TiRouteSummaryLocations routeLocations) {
        // A null locations block is reported as no locations. Either branch then calls finish, so
        // this method makes exactly one listener call before finishing.
        if(routeLocations == null) {
            Logger2.verbose("onNoLocations()");
            owner.listener.onNoLocations();
        } else {
            Logger2.verbose("onLocationsReceived (departureLocationHandle = %d, destinationLocationHandle = %d, viaPointsLocationHandles = %s)", new Object[]{Long.valueOf(routeLocations.departure), Long.valueOf(routeLocations.destination), Arrays.toString(routeLocations.viaPoints)});
            owner.listener.onLocationsReceived(routeLocations.departure, routeLocations.destination, routeLocations.viaPoints);
        }
        owner.finish();
    }

    /**
     * Progress, active-route, location-handle and distance callbacks are ignored by this task.
     */
    @Override
    public void ProgressOnRoute(long currentRoute, long position, long speed, boolean accurate) {
    }

    @Override
    public void ActiveRoute(int requestId, Long activeRouteHandle) {
    }

    @Override
    public void LocationHandle(int requestId, Long locationHandle) {
    }

    @Override
    public void LocationDistance(int requestId, Long distanceAlongRoute, Long distanceToRoute) {
    }

    /**
     * Package-visible constructor used by the owner. The byte argument is ignored; it only gives
     * this constructor a signature different from the private one.
     */
    Task_GetRouteLocations$RouteMale(Task_GetRouteLocations getRouteLocations, byte b) {
        this(getRouteLocations);
    }
}
