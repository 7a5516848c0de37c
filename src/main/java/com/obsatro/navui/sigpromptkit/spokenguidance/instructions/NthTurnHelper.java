package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$CombineInstruction;
import com.obsatro.navui.util.Log;

/**
 * NthTurnHelper allows to get information about combined "take nth (left/right) turn instructions". It decides
 * which instruction should be used.
 */
public final class NthTurnHelper {

    /**
     * Holds static helpers only.
     */
    private NthTurnHelper() {
        // Should never be instantiated that way
    }

    /**
     * Return Generic Instruction parts Id based on given combined instruction part Id and instruction data
     * <p>
     * If given instructionPartId is part of combined instruction it returns instruction part id of Generic Combined
     * Instruction
     *
     * @return Generic Instruction part id, or argument instructionId if it is not part of combined instruction
     */
    public static int getGenericInstructionId(int instructionPartId, final SpokenGuidance$SpokenInstructionData instructionData) {
        // Only turnRight and turnLeft in the second part of a combined message are generalised,
        // turnRight to takeNthRight and turnLeft to takeNthLeft. Every other id is returned
        // unchanged.
        return isSecondPartOfCombined(instructionPartId, instructionData) ? instructionPartId == InstructionPartsProvider.turnRight ? InstructionPartsProvider.takeNthRight
                : InstructionPartsProvider.takeNthLeft : instructionPartId;
    }

    /**
     * Return detailed Instruction Id based on combined instruction Id and instruction data.
     * <p>
     * If given instructionId is not part of combined instruction it returns the same instructionID , if it is combined
     * (second part of it combined instruction) return Id of turnLeft / turnRight modified to match similarSideRoadsNumber
     *
     * @return detailed Instruction id
     */
    public static int getDetailedInstructionId(int instructionId, SpokenGuidance$SpokenInstructionData instructionData) {
        // This uses the same guard as getGenericInstructionId. Any id other than turnLeft or
        // turnRight, or data not marked as the second part, comes back unchanged.
        if (isSecondPartOfCombined(instructionId, instructionData)) {
            // The count excludes the target road itself. For example, 1 similar side road gives
            // "second" and 2 give "third". A count of 0, or 3 and above, keeps the plain turn id.
            int similiarSideRoadsNumber = instructionData.getSimiliarSideRoadsNumber();
            if (instructionId == InstructionPartsProvider.turnLeft) {
                switch (similiarSideRoadsNumber) {
                case 1:
                    instructionId = InstructionPartsProvider.takeSecondLeft;
                    if (Log.verboseEnabled) {
                    }
                    break;
                case 2:
                    instructionId = InstructionPartsProvider.takeThirdLeft;
                    break;
                default:
                    //same instructionID
                    break;
                }
            } else {
                switch (similiarSideRoadsNumber) {
                case 1:
                    instructionId = InstructionPartsProvider.takeSecondRight;
                    if (Log.verboseEnabled) {
                    }
                    break;
                case 2:
                    instructionId = InstructionPartsProvider.takeThirdRight;
                    break;
                default:
                    //same instructionID
                    break;
                }
            }

        }
        return instructionId;
    }

    /**
     * Return true if given instruction Id is part of combined instruction
     * <p>
     * Combined instruction can be found when part of instruction is turn left/right and marked with
     * SpokenInstructionData.CombineInstruction.SECOND_PART_OF_COMBINED_MESSAGE type
     *
     * @param instructionPartId turn left or turn right instruction partId
     * @return true if it is combined instruction
     */
    private static boolean isSecondPartOfCombined(int instructionPartId, SpokenGuidance$SpokenInstructionData instructionData) {
        return instructionData.getCombinedWithNext() == SpokenGuidance$SpokenInstructionData$CombineInstruction.SECOND_PART_OF_COMBINED_MESSAGE &&
                (instructionPartId == InstructionPartsProvider.turnRight || instructionPartId == InstructionPartsProvider.turnLeft);
    }
}
