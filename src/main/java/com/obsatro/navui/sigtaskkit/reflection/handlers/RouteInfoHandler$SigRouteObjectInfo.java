/*
 * Immutable value holding one route object's instruction type, route offset, coordinate and travel
 * time, exposed through the RouteInfo$RouteObjectInfo getters. Each field is set once in the
 * constructor and never changed.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfo;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.route.Instruction;

final class RouteInfoHandler$SigRouteObjectInfo implements RouteInfo$RouteObjectInfo {

    private final Instruction.Type type;
    private final int routeOffset;
    private final Wgs84Coordinate coordinate;
    private final int travelTime;

    /**
     * The coordinate reference is stored exactly as passed in.
     */
    public RouteInfoHandler$SigRouteObjectInfo(Instruction.Type type, int routeOffset,
            Wgs84Coordinate coordinate, int travelTime) {
        super();
        this.type = type;
        this.routeOffset = routeOffset;
        this.coordinate = coordinate;
        this.travelTime = travelTime;
    }

    @Override
    public final Instruction.Type getType() {
        return type;
    }

    @Override
    public final int getRouteOffset() {
        return routeOffset;
    }

    @Override
    public final Wgs84Coordinate getCoordinate() {
        return coordinate;
    }

    @Override
    public final int getTravelTime() {
        return travelTime;
    }

}
