/*
 * Collects route objects from a route info query and hands them to a listener in one batch. The
 * superclass receives the column list from ROUTEOBJECT_INFO_QUERY and the caller's filter string.
 * handleAttributes is called per returned row and appends one SigRouteObjectInfo built from the
 * row's instruction type, route offset, coordinate and travel time. handleQueryComplete passes the
 * accumulated list with the route handle to the listener, while handleError reports failure for
 * that handle and ignores the error code.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfoListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import com.obsatro.navui.taskkit.route.Instruction;

final class RouteInfoHandler$RouteObjectInfoStaticQuery extends RouteInfoHandler$RouteInfoQuery {
    private final RouteInfo$RouteObjectInfoListener listener;
    /**
     * Filled row by row and passed to the listener on completion; nothing here clears it, so rows
     * accumulate for the life of this query object.
     */
    private final ArrayList<RouteInfo$RouteObjectInfo> routeObjects = new ArrayList();
    final RouteInfoHandler handler;

    RouteInfoHandler$RouteObjectInfoStaticQuery(RouteInfoHandler handler, long queryId, long routeHandle, RouteInfo$RouteObjectInfoListener listener, String routeObjects) {
        super(queryId, routeHandle, (short) 2, RouteInfoHandler$ROUTEOBJECT_INFO_QUERY.getQuery(), routeObjects, "", false);
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] data) throws ReflectionBadParameterException {
        // Each value is read from the row by the ordinal of its ROUTEOBJECT_INFO_QUERY constant,
        // so the row must follow that enum's order.
        Instruction.Type type = RouteInfoUtils.getInstructionType(data[RouteInfoHandler$ROUTEOBJECT_INFO_QUERY.INSTRUCTION_TYPE.ordinal()]);
        int routeOffset = RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTEOBJECT_INFO_QUERY.ROUTE_OFFSET.ordinal()]);
        int latitude = RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTEOBJECT_INFO_QUERY.COORDINATE_LATITUDE.ordinal()]);
        int longitude = RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTEOBJECT_INFO_QUERY.COORDINATE_LONGITUDE.ordinal()]);
        Wgs84CoordinateImpl coord = new Wgs84CoordinateImpl(latitude, longitude);
        this.routeObjects.add(new RouteInfoHandler$SigRouteObjectInfo(type, routeOffset, coord, RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTEOBJECT_INFO_QUERY.TRAVEL_TIME.ordinal()])));
    }

    @Override
    public final void handleQueryComplete() {
        this.listener.onRouteObjectInfo(getRouteHandle(), this.routeObjects);
    }

    @Override
    public final void handleError(int error) {
        this.listener.onRouteObjectInfoFailed(getRouteHandle());
    }
}
