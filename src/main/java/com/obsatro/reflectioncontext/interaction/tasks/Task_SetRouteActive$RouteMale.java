/*
 * Asks iRoute to make the task's route handle the active route and reports the result to the
 * task's listener. On activation it takes a listener id from the registry and calls
 * RequestActiveRoute; an ActiveRoute reply with that id calls onRoute when the returned handle
 * equals the requested one and onNoRoute otherwise. Send exceptions are logged and fail the task,
 * as does deactivation; the other iRoute callbacks do nothing.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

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
import com.obsatro.reflection2.iRoute.iRoute;

class Task_SetRouteActive$RouteMale implements iRouteMale, ReflectionListener {

    final Task_SetRouteActive task;
    /**
     * Held as a long but sent narrowed to int; ActiveRoute widens the int reply id back, so
     * replies match only while the id fits in an int.
     */
    long requestId;

    Task_SetRouteActive$RouteMale(Task_SetRouteActive task) {
        this.task = task;
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
        iRouteFemale femaleRoute = (iRouteFemale) reflectionHandler;
        requestId = task.registry.getListenerId(this);
        try {
            femaleRoute.RequestActiveRoute((int) requestId, task.routeHandle);
        } catch (ReflectionBadParameterException e) {
            ShortLogger2.debug(e, "ReflectionBadParameterException: ");
            task.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            ShortLogger2.debug(e, "ReflectionMarshalFailureException: ");
            task.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            ShortLogger2.debug(e, "ReflectionChannelFailureException: ");
            task.fail("ReflectionChannelFailureException");
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        task.fail("onInterfaceDeactivated");
    }

    @Override
    public void ActiveRoute(int reqid, Long routeHandle) {
        if (reqid == requestId) {
            // The null check precedes unboxing, so a null handle gives onNoRoute instead of a
            // NullPointerException; 42 returned for requested 42 gives onRoute.
            if (routeHandle != null && routeHandle == task.routeHandle) {
                // Passes the requested route handle as the onRoute argument.
                task.listener.onRoute(task.routeHandle);
            } else {
                task.listener.onNoRoute();
            }
            // Finishes after either outcome, so one matching reply ends the task.
            task.finish();
        }
    }

    @Override
    public void ProgressOnRoute(long distanceFromStart, long distanceToDestination, long lateralDeviationFromRoute,
            boolean trafficInformationAvailable) {
    }

    @Override
    public void RouteSummary(int reqid, iRoute.TiRouteSummary routeSummary,
            iRoute.TiRouteSummaryComparison summaryComparison, iRoute.TiRouteSummaryLocations routeSummaryLocations) {

    }

    @Override
    public void LocationHandle(int reqid, Long locationHandle) {

    }

    @Override
    public void LocationDistance(int reqid, Long distanceFromRouteStart, Long distanceToRouteEnd) {

    }
}
