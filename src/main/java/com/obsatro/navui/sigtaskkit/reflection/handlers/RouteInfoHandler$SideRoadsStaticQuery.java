/*
 * Fetches the side roads that lie before one instruction and hands them to that instruction. The
 * where clause keeps rows whose upcomingInstructionId equals the instruction's id and whose route
 * part type is 0, and orders them by route offset descending. Each row becomes a SigSideRoad and
 * is appended to sideRoads. handleQueryComplete delivers that list through
 * instruction.onSideRoads, and handleError reports failure through onSideRoadsFailed.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigInstruction$SigSideRoad;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.route.Instruction;

final class RouteInfoHandler$SideRoadsStaticQuery extends RouteInfoHandler$RouteInfoQuery {

    /**
     * This list is final and never cleared, so running this query object a second time appends to
     * the same list.
     */
    private final List<Instruction.SideRoad> sideRoads = new ArrayList<>();
    private final SigInstruction instruction;
    final RouteInfoHandler handler;

    RouteInfoHandler$SideRoadsStaticQuery(RouteInfoHandler handler, long requestId, long routeHandle,
            SigInstruction instruction) {
        // The instruction id is concatenated straight into the where clause. Logging is then
        // enabled for this query.
        super(requestId, routeHandle,
                (short) 7,
                RouteInfoHandler$SIDE_ROAD_QUERY.getQuery(),
                "upcomingInstructionId = " + instruction.getInstructionId()
                        + " AND " + RouteInfoHandler$SIDE_ROAD_QUERY.ROUTEPARTTYPE.getName() + " = 0",
                RouteInfoHandler$SIDE_ROAD_QUERY.ROUTEOFFSET.getName() + " DESC", false);
        this.handler = handler;
        this.instruction = instruction;

        super.setLogEnabled(true);
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] attributes)
            throws ReflectionBadParameterException {

        int routeOffset = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SIDE_ROAD_QUERY.ROUTEOFFSET
                .ordinal()]);
        int position = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SIDE_ROAD_QUERY.TURNANGLE.ordinal()]);
        // The distance is the instruction's offset minus the side road's offset. For example, an
        // instruction at 5000 and a side road at 4700 give 300. The turn angle column is passed as
        // the second argument.
        SigInstruction$SigSideRoad sideRoad = new SigInstruction$SigSideRoad(
                instruction.getRouteOffset() - routeOffset, position);
        sideRoad.setRoutePartType(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SIDE_ROAD_QUERY.ROUTEPARTTYPE
                .ordinal()]));
        sideRoad.setDrivingDirection(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SIDE_ROAD_QUERY.DIRECTIONS
                .ordinal()]));
        sideRoads.add(sideRoad);
    }

    @Override
    public final void handleError(int errorCode) {
        // The instruction is told about the failure instead of receiving a side-road list.
        instruction.onSideRoadsFailed();
    }

    @Override
    public final void handleQueryComplete() {
        if (logEnabled && Log.verboseEnabled) {
            if (!sideRoads.isEmpty()) {
                for (Instruction.SideRoad sr : sideRoads) {
                    StringBuilder stringBuilder = new StringBuilder("isntid: ");
                    stringBuilder.append(instruction.getInstructionId());
                    stringBuilder.append(" dTo: ").append(sr.distanceTo());
                    stringBuilder.append(" angle= ").append(sr.getTurnAngle());
                    stringBuilder.append(" rpt: ").append(sr.getRoutePartType());
                    stringBuilder.append(" dd: ").append(sr.getDirection());
                }
            }
        }

        // The instruction receives this list object itself, not a copy.
        instruction.onSideRoads(sideRoads);
    }
}
