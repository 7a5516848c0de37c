/*
 * Route-info query listener for Task_GetRouteSummary. From an eight-attribute result it builds one
 * RouteSummary, passes it to the owner's listener and finishes the owner. Invalid results go
 * through onFail, which fails the owner, while onComplete and onEmpty finish it. onEmpty logs only
 * when the owner is not already finished, which it is once a summary has been delivered.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

class Task_GetRouteSummary$1 implements RouteInfoQueryTaskHelper$RouteInfoQueryTaskHelperListener {
    Task_GetRouteSummary owner;

    @Override
    public final void onResult(iRouteInfo$TiRouteInfoAttribute[] attributes) {
        // Requires exactly eight attributes. The first four are travel time, length, traffic delay
        // and arrival time. The last four are merged into the bitfield. The summary goes to the
        // listener, then the task finishes.
        if (attributes != null && attributes.length == 8) {
            RouteSummary routeSummary = Task_GetRouteSummary.createRouteSummary(
                    RouteInfoConversion.attributeToInt(attributes[0]),
                    RouteInfoConversion.attributeToInt(attributes[1]),
                    RouteInfoConversion.attributeToInt(attributes[2]),
                    RouteInfoConversion.attributeToInt(attributes[3]),
                    Task_GetRouteSummary.combineAttributes(RouteInfoConversion.attributeToInt(attributes[4]),
                            RouteInfoConversion.attributeToInt(attributes[5]),
                            RouteInfoConversion.attributeToIntArray(attributes[6]),
                            RouteInfoConversion.attributeToInt(attributes[7])));
            Logger2.verbose("onSummary (%s)", routeSummary);
            this.owner.listener.onSummary(routeSummary);
            this.owner.finish();
            return;
        }
        // Any null result, or one with a length other than eight, fails the owner instead of
        // finishing it.
        onFail("Invalid result received");
    }

    @Override
    public final void onComplete() {
        Logger2.verbose("onNoRoute()");
        this.owner.finish();
    }

    @Override
    public final void onFail(String message) {
        Logger2.verbose("onFail (message = %s)", message);
        this.owner.fail(message);
    }

    @Override
    public final void onEmpty() {
        // After a successful onResult the owner is already finished, so the log line is skipped
        // but finish is still called again.
        if (!this.owner.finished) {
            Logger2.verbose("onNoSummary()");
        }
        this.owner.finish();
    }
}
