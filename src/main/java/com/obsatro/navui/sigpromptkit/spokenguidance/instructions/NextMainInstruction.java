/*
 * Builds the ordered list of prompt part ids for an upcoming main instruction: an optional
 * road-end prefix, a waypoint part when a waypoint is being approached, then the parts the
 * superclass builds. Unlike MainInstruction, it never adds an afterDistance part.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$LandmarkPosition;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;

import java.util.ArrayList;

public class NextMainInstruction extends VoiceInstruction {

    public NextMainInstruction(SpokenGuidance$SpokenInstructionData instructionData_p,  SpokenGuidanceContext context_p) {
        super(instructionData_p, context_p);
    }

    @Override
    public SpokenGuidance$SpokenInstructionData$InstructionMessageId getMessageId() {
        return this.instructionData.getMainMessage();
    }

    @Override
    protected ArrayList<Integer> buildInstruction() throws InstructionException {
        ArrayList<Integer> parts = new ArrayList<Integer>();

        // Checked for every message id, FOLLOW included. In estimateRawInstructionRenderTime,
        // atRoadEnd counts twice and the separator once, so this prefix adds 3 × 750 = 2250 ms.
        if (instructionData.getLandmarkPosition() == SpokenGuidance$SpokenInstructionData$LandmarkPosition.AT_THE_END_OF_THE_ROAD) {
            parts.add(InstructionPartsProvider.atRoadEnd);
            parts.add(InstructionPartsProvider.dataSeparator);

        }
        // Announce the approaching waypoint
        if (instructionData.getMainMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.WAYPOINT_APPROACH) {
            parts.add(InstructionPartsProvider.waypoint);
        }

        // Add the instruction to the collection (after the data)
        parts.addAll(super.buildInstruction());
        return parts;
    }
}
