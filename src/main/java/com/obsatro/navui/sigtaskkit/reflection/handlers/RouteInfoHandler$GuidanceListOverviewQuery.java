/*
 * Builds an overview list of guidance instructions for a route in two stages. The first stage is
 * the query itself: each returned row yields one instruction built from its instruction id and
 * route offset. The second stage starts on completion, when every instruction asks the handler for
 * its details and registers this object as its completion listener. A countdown of outstanding
 * instructions decides when the full list goes to the listener. If there are no rows, an empty
 * list is delivered at once. A query error or any single instruction failure is reported as
 * failure for the route.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$GuidanceInstructionListener;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigInstruction$InstructionCompleteListener;
import com.obsatro.navui.sigtaskkit.route.SigInstructionOverview$SigInstructionOverviewBuilder;
import com.obsatro.navui.sigtaskkit.route.SigInstructionThumbnail$SigInstructionThumbnailBuilder;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.List;

final class RouteInfoHandler$GuidanceListOverviewQuery extends RouteInfoHandler$RouteInfoQuery implements
        SigInstruction$InstructionCompleteListener {

    final RouteInfoHandler handler;

    private final SigInstructionThumbnail$SigInstructionThumbnailBuilder thumbnailBuilder;

    private final SigInstructionOverview$SigInstructionOverviewBuilder overviewBuilder;

    private final RouteInfo$GuidanceInstructionListener listener;

    /**
     * Created lazily on the first row and set back to null after delivery, so a later round of
     * rows starts a fresh list.
     */
    private List<SigInstruction> instructions;

    /**
     * Number of instructions still waiting for their detail callback.
     */
    private int pendingCount;

    /**
     * Creates a new GuidanceListOverviewQuery.
     * 
     * @param requestId
     *            Unique reflection request identifier.
     * @param routeHandle
     *            The route handle from where to use the data.
     * @param listener
     *            GuidanceInstructionListener object to be called back when data
     *            is available.
     * @param guidanceFilter
     *            Filter passed on with the query
     */
    RouteInfoHandler$GuidanceListOverviewQuery(final RouteInfoHandler handler, final long requestId,
            final long routeHandle, final RouteInfo$GuidanceInstructionListener listener, final String guidanceFilter) {
        super(requestId, routeHandle, (short) 2, RouteInfoHandler$InstructionsQueryAttributes
                .getQuery(RouteInfoHandler$InstructionsQueryAttributes.OVERVIEW_ATTRIBUTES), guidanceFilter, "", false);
        this.handler = handler;
        thumbnailBuilder = new SigInstructionThumbnail$SigInstructionThumbnailBuilder();
        overviewBuilder = new SigInstructionOverview$SigInstructionOverviewBuilder();
        this.listener = listener;
    }

    @Override
    final void handleAttributes(final iRouteInfo$TiRouteInfoAttribute[] returnedAttributes)
            throws ReflectionBadParameterException {
        if (instructions == null) {
            this.instructions = RouteInfoHandler.allocateInstructionList();
        }

        // The two builders are shared across rows. Each row sets the id and offset again before
        // build, so no values carry over from the previous row for these fields.
        thumbnailBuilder
                .setInstructionId(RouteInfoUtils
                        .getIntAttribute(returnedAttributes[RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID
                                .ordinal()]));

        thumbnailBuilder
                .setRouteOffset(RouteInfoUtils
                        .getIntAttribute(returnedAttributes[RouteInfoHandler$InstructionsQueryAttributes.ROUTE_OFFSET
                                .ordinal()]));
        // Every instruction in this overview gets the same fixed type and a lane guidance distance
        // of 800, whatever the row contains.
        overviewBuilder.setInstructionType(Instruction.Type.FOLLOW_LANE);
        overviewBuilder.setLaneGuidanceDistance(800);
        final SigInstruction tempInstruction = new SigInstruction(thumbnailBuilder.build(),
                overviewBuilder.build());
        instructions.add(tempInstruction);
    }

    @Override
    public final void handleQueryComplete() {
        // With no rows the list is still null, and the listener receives an empty list.
        if (instructions != null) {
            // The counter is set to the full size before any detail request is made. For three
            // instructions, the list is delivered on the third onInstructionComplete.
            pendingCount = instructions.size();

            for (final Instruction tempInstructions : instructions) {
                final SigInstruction sigInstruction = (SigInstruction) tempInstructions;
                sigInstruction.setInstructionCompleteListener(this);
                // Detail results arrive through onInstructionComplete or onInstructionFailure on
                // this object, which is set as the listener just above.
                handler.getInstructionItem(getRouteHandle(), sigInstruction);
                sigInstruction.onSideRoads(null);
            }
        } else {
            listener.onGuidanceInstructions(getRouteHandle(), RouteInfoHandler.allocateInstructionList());
        }
    }

    @Override
    public final void handleError(final int errorcode) {
        // The error code is dropped; the listener receives only the route handle.
        listener.onGuidanceInstructionsFailed(getRouteHandle());
    }

    @Override
    public final void onInstructionComplete(final SigInstruction instruction) {
        // Each completed instruction lowers the count. The list is delivered only when the count
        // reaches exactly zero.
        pendingCount--;
        if (pendingCount == 0) {
            listener.onGuidanceInstructions(getRouteHandle(), instructions);
            // Clearing the reference after delivery means the next query round allocates a new
            // list instead of appending to the delivered one.
            instructions = null;
        }
    }

    @Override
    public final void onInstructionFailure(final SigInstruction instruction) {
        // One failed instruction reports the whole route as failed. The counter is not lowered, so
        // the success callback cannot fire later for this batch.
        listener.onGuidanceInstructionsFailed(getRouteHandle());
    }
}
