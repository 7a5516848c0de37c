/*
 * Fetches a lightweight thumbnail for each instruction on a route and delivers them as one linked
 * list. The query selects instructions whose type is below 6, in ascending id order.
 * handleAttributes turns each row into a thumbnail-only SigInstruction and links it to the one
 * before it. handleQueryComplete then hands the whole list, with the last row's travel time, to
 * the thumbnail listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionThumbnailListener;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigInstructionThumbnail$SigInstructionThumbnailBuilder;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;

final class RouteInfoHandler$InstructionListOverviewQuery extends RouteInfoHandler$RouteInfoQuery {
    private final SigInstructionThumbnail$SigInstructionThumbnailBuilder thumbnailBuilder;
    private final List<SigInstruction> instructions;
    private final RouteInfo$InstructionThumbnailListener listener;
    private final long routeHandle;
    private SigInstruction lastInstruction;
    private int travelTime;
    final RouteInfoHandler routeInfoHandler;

    RouteInfoHandler$InstructionListOverviewQuery(RouteInfoHandler handler, long requestId, long routeHandle, RouteInfo$InstructionThumbnailListener listener) {
        // Rows are ordered by ascending instruction id, so the previous and next links follow id
        // order.
        super(requestId, routeHandle, (short)2, RouteInfoHandler$InstructionsQueryAttributes.getQuery(RouteInfoHandler$InstructionsQueryAttributes.THUMBNAIL_ATTRIBUTES), RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_TYPE.getName() + " < 6", RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID.getName() + " ASC", false);
        this.thumbnailBuilder = new SigInstructionThumbnail$SigInstructionThumbnailBuilder();
        this.instructions = new ArrayList();
        // Stays -1 when the query returns no rows.
        this.travelTime = -1;
        this.routeInfoHandler = handler;
        this.listener = listener;
        this.routeHandle = routeHandle;
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] attributes) throws ReflectionBadParameterException {
        // One thumbnail builder serves every row; each row sets id, offset, maneuver length and
        // coordinate before build.
        this.thumbnailBuilder.setInstructionId(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID.ordinal()]));
        this.thumbnailBuilder.setRouteOffset(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.ROUTE_OFFSET.ordinal()]));
        this.thumbnailBuilder.setManeuverLength(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.MANEUVER_LENGTH.ordinal()]));
        this.thumbnailBuilder.setCoordinate(new Wgs84CoordinateImpl(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.COORDINATE_LATITUDE.ordinal()]), RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.COORDINATE_LONGITUDE.ordinal()])));
        // Overwritten on each row, so the value reported at completion is the travel time from the
        // last row.
        this.travelTime = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.TRAVEL_TIME.ordinal()]);
        SigInstruction instruction = new SigInstruction(this.thumbnailBuilder.build());
        this.instructions.add(instruction);
        // Links the new instruction after the previous one; the first instruction gets a null
        // previous link and the last gets no next link.
        if (this.lastInstruction != null) {
            this.lastInstruction.setNextInstruction(instruction);
        }

        instruction.setPreviousInstruction(this.lastInstruction);
        this.lastInstruction = instruction;
    }

    @Override
    public final void handleQueryComplete() {
        // Delivers the list even when no rows arrived, in which case it is empty and travelTime is
        // -1.
        this.listener.onInstructionListThumbnails(this.routeHandle, this.instructions, this.travelTime);
    }

    @Override
    public final void handleError(int status) {
        // Any query error is reported as a failure of the whole thumbnail list for this route.
        this.listener.onInstructionListThumbnailsFailed(this.routeHandle);
    }
}
