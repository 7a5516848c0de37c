package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$LandmarkPosition;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;

import java.util.ArrayList;

/**
 * Generator class of voice instruction from a SpokenInstructionData object of type MAIN_MESSAGE.
 */
public class MainInstruction extends VoiceInstruction {

	/**
	 * Create the VoiceInstruction for the given SpokenInstructionData.
	 * 
	 * @param instructionData_p
	 *            SpokenInstructionData to make VoiceInstruction from
	 * @param context_p
	 *            the spoken guidance context
	 */
	public MainInstruction(SpokenGuidance$SpokenInstructionData instructionData_p,  SpokenGuidanceContext context_p) {
		super(instructionData_p, context_p);
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$InstructionMessageId getMessageId() {
		// The id is the main message of the instruction data.
		return this.instructionData.getMainMessage();
	}

	@Override
	protected ArrayList<Integer> buildInstruction() throws InstructionException {

		ArrayList<Integer> parts = new ArrayList<Integer>();

        // FOLLOW gets no leading data part. For other ids, these parts are added before the
        // superclass parts, so they come first in the list.
        if (getMessageId() != SpokenGuidance$SpokenInstructionData$InstructionMessageId.FOLLOW) {
            // If the event is not a follow event then add atRoadEnd, or the afterDistance part
            // if the distance is not 0.
            if (instructionData.getLandmarkPosition() == SpokenGuidance$SpokenInstructionData$LandmarkPosition.AT_THE_END_OF_THE_ROAD) {
                // At the end of the road, this part replaces the distance part and is followed by
                // dataSeparator.
                parts.add(InstructionPartsProvider.atRoadEnd);
                parts.add(InstructionPartsProvider.dataSeparator);
            } else if (instructionData.getDistanceToManeuver() != 0) {
                parts.add(InstructionPartsProvider.afterDistance);
            }
        }

		//Add the instruction to the collection (after the data)
		parts.addAll(super.buildInstruction());

		return parts;
	}
}
