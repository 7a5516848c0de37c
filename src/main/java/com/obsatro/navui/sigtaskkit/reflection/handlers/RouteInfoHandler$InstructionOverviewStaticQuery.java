/*
 * Completes an instruction overview query by preparing each returned instruction: the pending
 * count is set to the number of instructions, then each one gets this query as its completion
 * listener and is handed null lane guidance and null side roads. Nothing happens when the
 * instruction list is null.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionOverviewListener;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.taskkit.route.Instruction;

import java.util.EnumSet;

/**
 * Simple SIG RouteInfo static query for the instruction overview
 */
final class RouteInfoHandler$InstructionOverviewStaticQuery
    extends RouteInfoHandler$InstructionDataStaticQuery {

    final RouteInfoHandler                          routeInfoHandler;

    /**
     * Simple SIG RouteInfo static query
     * 
     */
    RouteInfoHandler$InstructionOverviewStaticQuery(final RouteInfoHandler pRouteInfoHandler,
        final long pRequestId,
        final long pRouteHandle,
        final String pWhere,
        final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> pAttributes,
        final RouteInfo$InstructionOverviewListener pCallback) {
        super(pRouteInfoHandler,
            pRequestId,
            pRouteHandle,
            pWhere,
            pAttributes,
            pCallback);
        routeInfoHandler = pRouteInfoHandler;
    }

    @Override
    public final void handleQueryComplete() {
        if (instructions != null) {
            // Set before the loop, so the count is in place before any instruction is given this
            // query as its listener.
            setPendingCount(instructions.size());
            for (Instruction el : instructions) {
                // Throws ClassCastException for any element that is not a SigInstruction.
                SigInstruction elSig = (SigInstruction) el;
                elSig.setInstructionCompleteListener(this);
                elSig.onLaneGuidance(null);
                elSig.onSideRoads(null);
            }
        }
    }
}
