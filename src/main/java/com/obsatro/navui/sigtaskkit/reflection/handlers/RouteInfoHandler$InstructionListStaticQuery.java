/*
 * Loads full instruction data for a given set of instruction ids, including phonetic names and
 * spoken messages, and forwards the results to an InstructionListener. It reuses the parent's row
 * parsing and follow-up flow and overrides only the final build step to add the extra data. It
 * also registers itself as the parent's overview listener, so each per-instruction, batch and
 * failure callback goes straight to the instruction listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionOverviewListener;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigInstructionAdditional$SigInstructionAdditionalBuilder;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.obsatro.navui.taskkit.route.Instruction;

final class RouteInfoHandler$InstructionListStaticQuery extends RouteInfoHandler$InstructionDataStaticQuery implements RouteInfo$InstructionOverviewListener {
    private final Set<Integer> instructionIds;
    private final SigInstructionAdditional$SigInstructionAdditionalBuilder additionalBuilder;
    private final RouteInfo$InstructionListener listener;
    final RouteInfoHandler routeInfoHandler2;

    /**
     * Uses the fixed list attribute set, so every row must carry those columns. The given id set
     * is copied into a new HashSet.
     */
    RouteInfoHandler$InstructionListStaticQuery(RouteInfoHandler handler, long requestId, long routeHandle, RouteInfo$InstructionListener listener, String whereClause, Set instructionIdSet) {
        super(handler, requestId, routeHandle, whereClause, RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_LIST_ATTRIBUTES);
        this.additionalBuilder = new SigInstructionAdditional$SigInstructionAdditionalBuilder();
        this.instructionIds = new HashSet();
        this.routeInfoHandler2 = handler;
        // The parent's callbacks reach the instruction listener through this object's overview
        // methods below.
        this.setListener(this);
        this.listener = listener;
        this.instructionIds.addAll(instructionIdSet);
    }

    /**
     * Returns the internal set itself, so changes made by a caller are seen by this query.
     */
    public final Set<Integer> getInstructionIds() {
        return this.instructionIds;
    }

    @Override
    protected final void buildInstruction(iRouteInfo$TiRouteInfoAttribute[] attributes) throws ReflectionBadParameterException {
        String streetNamePhonetic = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.STREET_NAME_PHONETIC.ordinal()]);
        String phoneticLangCode = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.STREET_NAME_LANG_CODE.ordinal()]);
        this.roadBuilder.setPhoneticName(streetNamePhonetic);
        this.roadBuilder.setPhoneticLanguageCode(phoneticLangCode);
        // Phonetic street data must be on the road builder before the road is built, or the
        // overview's road would lack it.
        this.overviewBuilder.setRoad(this.roadBuilder.buildRoad());
        Instruction.InstructionMessage mainMessage = RouteInfoUtils.getMessageInstruction(attributes[RouteInfoHandler$InstructionsQueryAttributes.MAIN_MESSAGE.ordinal()]);
        String signPostPhoneticText = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.SIGNPOST_TEXT_PHONETIC.ordinal()]);
        String langCode = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.SIGNPOST_TEXT_LANG_CODE.ordinal()]);
        this.additionalBuilder.setPhoneticName(signPostPhoneticText);
        this.additionalBuilder.setPhoneticLanguageCode(langCode);
        this.additionalBuilder.setCombinedWithNext(RouteInfoUtils.getCombinedWithNextInstruction(attributes[RouteInfoHandler$InstructionsQueryAttributes.COMBINE_WITH_NEXT.ordinal()]));
        int lanesCount = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.LANES_COUNT.ordinal()]);
        this.additionalBuilder.setLanesCount(lanesCount);
        this.additionalBuilder.setLandmarkPosition(RouteInfoUtils.getLandmarkPosition(attributes[RouteInfoHandler$InstructionsQueryAttributes.LANDMARK_POSITION.ordinal()]));
        int followDistance = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.FOLLOW_DISTANCE.ordinal()]);
        this.additionalBuilder.setFollowDistance(followDistance);
        Instruction.InstructionMessage earlyWarningMessage = RouteInfoUtils.getMessageInstruction(attributes[RouteInfoHandler$InstructionsQueryAttributes.EARLY_WARNING_MESSAGE.ordinal()]);
        this.additionalBuilder.setEarlyWarningMessage(earlyWarningMessage);
        this.additionalBuilder.setMainMessage(mainMessage);
        Instruction.InstructionMessage confirmationMessage = RouteInfoUtils.getMessageInstruction(attributes[RouteInfoHandler$InstructionsQueryAttributes.CONFIRMATION_MESSAGE.ordinal()]);
        this.additionalBuilder.setConfirmationMessage(confirmationMessage);
        // Appended to the parent's list, so it takes part in the parent's completion counting like
        // any other instruction.
        SigInstruction instruction = new SigInstruction(this.thumbnailBuilder.build(), this.overviewBuilder.build(), this.additionalBuilder.build());
        this.instructions.add(instruction);
    }

    @Override
    public final void onInstructionOverviewFailed(long routehandle) {
        this.listener.onInstructionsFailed(routehandle);
    }

    @Override
    public final void onInstructionOverviewComplete(long routehandle, SigInstruction instruction) {
        // Each finished instruction is forwarded as soon as it completes.
        this.listener.onInstruction(routehandle, instruction);
    }

    @Override
    public final void onInstructionOverviews(long routehandle, List<Integer> instructionIds) {
        // Final batch callback, carrying the ids of every row in row order.
        this.listener.onInstructions(routehandle, instructionIds);
    }
}
