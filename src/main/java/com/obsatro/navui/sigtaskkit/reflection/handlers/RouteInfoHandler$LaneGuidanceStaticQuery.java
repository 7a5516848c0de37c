/*
 * Fetches the lane guidance rows of one instruction, turns each row into a SigLaneGuidance and
 * collects them in arrival order. Once the query completes, the whole list goes to the instruction
 * through onLaneGuidance. On error the instruction is told through onLaneGuidanceFailed instead.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigLaneGuidance;
import com.obsatro.navui.taskkit.route.LaneGuidance;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Lane guidance query
 */
final class RouteInfoHandler$LaneGuidanceStaticQuery extends RouteInfoHandler$RouteInfoQuery {
    final RouteInfoHandler            routeInfoHandler;

    private final SigInstruction                    instruction;

    /**
     * Lane guidance query for a single instruction
     */
    RouteInfoHandler$LaneGuidanceStaticQuery(final RouteInfoHandler pRouteInfoHandler,
        final long pRequestId,
        final long pRouteHandle,
        final SigInstruction pInstruction) {
        // Selects only the rows of this instruction (for id 7 the filter is "instructionId = 7")
        // and asks for them ordered by lane index. The query is not subscribed.
        super(pRequestId,
                pRouteHandle,
                (short) 3,
                RouteInfoHandler$LANE_GUIDANCE_QUERY.getQuery(),
                "instructionId = " + pInstruction.getInstructionId(),
                RouteInfoHandler$LANE_GUIDANCE_QUERY.LANEINDEX.getName(),
                false);
        routeInfoHandler = pRouteInfoHandler;
        instruction = pInstruction;
        setLogEnabled(false);
    }

    /** List containing all query results */
    private final List<LaneGuidance>               results = new ArrayList<LaneGuidance>();

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] pAttributes) throws ReflectionBadParameterException {
        // Each column is read at its enum ordinal, which matches its position in the select string
        // built by getQuery.
        int laneIndex = RouteInfoUtils.getIntAttribute(pAttributes[RouteInfoHandler$LANE_GUIDANCE_QUERY.LANEINDEX.ordinal()]);
        
        int directions = RouteInfoUtils.getIntAttribute(pAttributes[RouteInfoHandler$LANE_GUIDANCE_QUERY.DIRECTIONS.ordinal()]);
        
        int directionsToFollow = RouteInfoUtils.getIntAttribute(pAttributes[RouteInfoHandler$LANE_GUIDANCE_QUERY.DIRECTIONS_TO_FOLLOW.ordinal()]);
        
        int divider = RouteInfoUtils.getIntAttribute(pAttributes[RouteInfoHandler$LANE_GUIDANCE_QUERY.DIVIDER.ordinal()]);

        // The lane index is read but not kept in the result, so callers get lanes only by their
        // list position.
        SigLaneGuidance result = new SigLaneGuidance(directions, directionsToFollow, divider);
        if (logEnabled) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("Result(").append(getRequestId()).append(",").append(getQueryId()).append(",")
                        .append(instruction.getInstructionId()).append(",").append(laneIndex).append(",")
                        .append(result.getDirections()).append(",").append(result.getDirectionsToFollow())
                        .append(",").append(result.getDivider()).append(")");
            }
        }
        results.add(result);
    }

    @Override
    public final void handleQueryComplete() {
        // Delivers the list even when no rows arrived, in which case it is empty.
        instruction.onLaneGuidance(results);
    }
    
    @Override
    public final void handleError(int status) {
        instruction.onLaneGuidanceFailed();
    }
}
