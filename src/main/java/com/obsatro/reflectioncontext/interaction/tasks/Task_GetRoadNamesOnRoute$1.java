/*
 * Maps each three-attribute route-info row to a RoadName in the owning task's list; the attributes
 * are sequence number, road number and route name, in that order. Completion or an empty result
 * finishes the task, and a wrong-sized row or a failure fails it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflectioncontext.interaction.datacontainers.RoadName;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

class Task_GetRoadNamesOnRoute$1 implements
        RouteInfoQueryTaskHelper$RouteInfoQueryTaskHelperListener {
    Task_GetRoadNamesOnRoute owner;

    @Override
    public final void onResult(iRouteInfo$TiRouteInfoAttribute[] aRowResult) {
        if (aRowResult == null || aRowResult.length != 3) {
            // Routed through onFail so that a malformed row fails the task the same way a query
            // failure does.
            onFail("Did not receive 3 attributes");
        } else {
            final long roadSequenceNumber = RouteInfoConversion.attributeToLong(aRowResult[0]);
            final String roadNumber = RouteInfoConversion.attributeToString(aRowResult[1]);
            final String routeName = RouteInfoConversion.attributeToString(aRowResult[2]);
            owner.roadNames.add(new RoadName(roadSequenceNumber, roadNumber, routeName));
        }
    }

    @Override
    public final void onComplete() {
        owner.finish();
    }

    @Override
    public final void onEmpty() {
        owner.finish();
    }

    @Override
    public final void onFail(String aMessage) {
        owner.fail(aMessage);
    }
}
