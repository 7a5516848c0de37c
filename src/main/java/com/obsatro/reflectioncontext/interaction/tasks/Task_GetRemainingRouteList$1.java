/*
 * Maps each seven-attribute route-info row to a RemainingRouteData added to the owning task's
 * list. Both completion and an empty result finish the task, so the caller gets whatever rows were
 * collected, possibly none. Failures, including a row of the wrong size, fail the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflectioncontext.interaction.datacontainers.RemainingRouteData;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesInRoadList;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesRoad;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

class Task_GetRemainingRouteList$1 implements RouteInfoQueryTaskHelper$RouteInfoQueryTaskHelperListener {
    Task_GetRemainingRouteList owner;

    @Override
    public final void onResult(iRouteInfo$TiRouteInfoAttribute[] aRowResult) {
        if (aRowResult == null || aRowResult.length != 7) {
            onFail("Did not receive 7 attributes");
        } else {
            // Column order: road-list position, sequence number, road type, clothoid shape count,
            // road number, signpost alias name and route name. Enum columns pass through int and
            // then byte, so only their low eight bits are kept.
            final RouteInfoTypesInRoadList inRoadListPosition = RouteInfoTypesInRoadList.fromValue((byte) RouteInfoConversion.attributeToInt(aRowResult[0]));
            final long roadSequenceNumber = RouteInfoConversion.attributeToLong(aRowResult[1]);
            final RouteInfoTypesRoad roadType = RouteInfoTypesRoad.fromValue((byte) RouteInfoConversion.attributeToInt(aRowResult[2]));
            final long clothoidShapeCount = RouteInfoConversion.attributeToLong(aRowResult[3]);
            final String roadNumber = RouteInfoConversion.attributeToString(aRowResult[4]);
            final String signpostAliasName = RouteInfoConversion.attributeToString(aRowResult[5]);
            final String routeName = RouteInfoConversion.attributeToString(aRowResult[6]);
            // The constructor takes these values in a different order from the columns, so the
            // column reads and this argument list must change together.
            owner.routeDataList.add(new RemainingRouteData(roadSequenceNumber, roadType, routeName, signpostAliasName, inRoadListPosition, clothoidShapeCount, roadNumber));
        }
    }

    @Override
    public final void onComplete() {
        Logger2.verbose("onNoRoute()");
        owner.finish();
    }

    /**
     * An empty result is not treated as a failure; the task finishes normally.
     */
    @Override
    public final void onEmpty() {
        Logger2.verbose("onEndOfResults()");
        owner.finish();
    }

    @Override
    public final void onFail(String aMessage) {
        Logger2.verbose("onFail (message = %s)", aMessage);
        owner.fail(aMessage);
    }
}
