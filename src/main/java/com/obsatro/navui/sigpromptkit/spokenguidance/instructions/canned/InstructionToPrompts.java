/*
 * Turns the ordered instruction-part IDs of one spoken instruction into the ordered list of
 * recorded-prompt IDs to play. getPrompts first returns nothing for waypoint arrivals. It may then
 * rewrite the final turn part into a detailed part via NthTurnHelper when the next instruction is
 * the second half of a combined message. Finally it maps each part through
 * InstructionPartToPrompt, expanding distance parts with PromptsHelper distance and unit clips and
 * roundabout parts with an exit-number clip. Each part's prompts pass through removeEmptyPrompts
 * before being appended, so the result holds only IDs that Prompt.findPromptById resolves.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.canned;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$CombineInstruction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Type;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionPartsProvider;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.NthTurnHelper;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.Prompt;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class InstructionToPrompts {
    private InstructionToPrompts() {
    }

    // true for a waypoint arrival whose parts contain the waypoint-approach part
    private static boolean isWaypointArrival(final List<Integer> instructionParts, final SpokenGuidance$SpokenInstructionData navigationData) {
        // Only ARRIVAL_WAYPOINT instructions are scanned; any other type returns false without
        // looking at the parts.
        if (navigationData.getInstructionType() == SpokenGuidance$SpokenInstructionData$Type.ARRIVAL_WAYPOINT) {
            for (final int part : instructionParts) {
                if (part == InstructionPartsProvider.waypointApproach) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the list of prompts for this instruction
     *
     * @param instructionParts The instruction parts list
     * @param navigationData The original navigation data used to create the list of instruction parts
     * @param versionSpec The version of the voice
     * @return a list of prompts
     */
    public static List<Integer> getPrompts(final List<Integer> instructionParts, 
            final SpokenGuidance$SpokenInstructionData navigationData,
            final Voice$VoiceVersion versionSpec) {
        final List<Integer> prompts = new ArrayList<Integer>();

        // waypoint arrivals get no prompts
        if (isWaypointArrival(instructionParts, navigationData)) {
            // An empty list rather than null, so CannedVoiceInstruction simply builds no audio
            // clips from it.
            return prompts;
        }

        // check here if there can be combined maneuver and if so adjust the prompts
        final SpokenGuidance$SpokenInstructionData nextNavigationData = navigationData.getNextInstruction();
        // All three conditions must hold: a following instruction exists, it is flagged as the
        // second half of a combined message, and it reports a nonzero number of similar side
        // roads. Otherwise the parts are used unchanged.
        if (nextNavigationData != null
                && nextNavigationData.getCombinedWithNext() == SpokenGuidance$SpokenInstructionData$CombineInstruction.SECOND_PART_OF_COMBINED_MESSAGE
                && nextNavigationData.getSimiliarSideRoadsNumber() != 0) {
            // 0 marks that the next instruction's main message is neither TURN_LEFT nor
            // TURN_RIGHT, which skips the rewrite.
            int turnToReplace = 0;
            if (nextNavigationData.getMainMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT) {
                turnToReplace = InstructionPartsProvider.turnLeft;
            } else if (nextNavigationData.getMainMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_RIGHT) {
                turnToReplace = InstructionPartsProvider.turnRight;
            }
            if (turnToReplace != 0) {
                final int numParts = instructionParts.size();
                if (Log.verboseEnabled) {
                    new StringBuilder("Candidate for nth turn, message has ").append(numParts).append(" parts");
                }
                // Only the last part is compared with the expected turn. The list must be
                // non-empty here, because get(numParts - 1) on an empty list throws
                // IndexOutOfBoundsException.
                final int turn = instructionParts.get(numParts - 1).intValue();
                if (turn == turnToReplace) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("Message number ").append(numParts - 1)
                                .append(" instruction matches that expected: ").append(turnToReplace);
                    }
                    final int oldId = instructionParts.get(numParts - 1).intValue();
                    // NthTurnHelper derives the replacement part from the plain turn part and the
                    // next instruction's data.
                    final int newId = NthTurnHelper.getDetailedInstructionId(oldId, nextNavigationData);
                    if (Log.verboseEnabled) {
                        new StringBuilder("Replacing ID: ").append(oldId).append(" with new ID: ").append(newId)
                                .append(" at position: ").append(numParts - 1);
                    }
                    // Removing and then inserting at the same index replaces the last part in
                    // place. This mutates the caller's list, so the caller sees the rewritten
                    // parts, and the list must support remove and add.
                    instructionParts.remove(numParts - 1);
                    instructionParts.add(numParts - 1, newId);
                }
                else if (Log.verboseEnabled) {
                    new StringBuilder("Turn didn't match - wanted: ").append(turnToReplace).append(" but got ")
                            .append(turn);
                }
            }
        }

        for (final Integer promptId : instructionParts) {
            int promptID = promptId.intValue();
            // Despite its name, this list collects the prompts of the current part whatever its
            // kind. That lets each part's prompts be filtered together and then appended in order.
            List<Integer> roundaboutPromptIDs = new ArrayList<Integer>();
            
            // convert instruction-part to prompt and add it to the result
            int prompt = InstructionPartToPrompt.getPrompt(promptID);
            // follow parts are skipped outright and contribute nothing, even though their prompt
            // was already looked up.
            if (promptID == InstructionPartsProvider.follow) {
                continue;
            } else if (promptID == InstructionPartsProvider.afterDistance) {
                final SpokenGuidance$SpokenInstructionData$DistanceUnit distanceUnit = navigationData.getDistanceUnit();
                final float distanceToManeuver = navigationData.getDistanceToManeuver();
                // first try to find a ready-made distance clip
                int distancePrompt = PromptsHelper.getDistancePrompt(distanceToManeuver, distanceUnit, versionSpec);
                     
                // find unit type value
                int unitPrompt = PromptsHelper.getDistanceUnitPrompt(distanceUnit, versionSpec);

                // if distance not found try an alternative distance and unit
                if (distancePrompt == Prompt.NONE.getId()) {
                    // Reached only when no ready-made clip exists. The holder starts with NONE in
                    // both fields, so both stay NONE if no alternative is found. Example: 0.3
                    // MILES on RECORDED_V1_0_ORIGINAL has no direct clip; the alternative gives
                    // DISTANCE_400 and YARDS, so AFTER, DISTANCE_400, YARDS are queued.
                    PromptsHelper$DistanceAndUnitPrompts distanceAndUnitPrompts = new PromptsHelper$DistanceAndUnitPrompts();
                    PromptsHelper.getAlternativeDistanceAndUnits(distanceToManeuver, distanceUnit,
                            distanceAndUnitPrompts, versionSpec);
                    distancePrompt = distanceAndUnitPrompts.distancePrompt.intValue();
                    // The alternative's unit replaces the unit found above, because the
                    // alternative may switch units, e.g. from miles to yards.
                    unitPrompt = distanceAndUnitPrompts.unitPrompt.intValue();
                }
                // if found something lets say "after" otherwise skip it
                if (distancePrompt != Prompt.NONE.getId()) {
                    // Worked case: 120 METERS on the original voice gets DISTANCE_100 directly and
                    // METER as its unit, so AFTER, DISTANCE_100, METER are queued.
                    roundaboutPromptIDs.add(prompt);
                    roundaboutPromptIDs.add(distancePrompt);
                    roundaboutPromptIDs.add(unitPrompt);
                }
            } else if (promptID == InstructionPartsProvider.roundaboutCross || promptID == InstructionPartsProvider.roundaboutLeft || promptID == InstructionPartsProvider.roundaboutRight || promptID == InstructionPartsProvider.roundaboutBack) {
                // A roundabout part is followed by the clip for the instruction's roundabout exit
                // number. For example, roundaboutLeft with exit 2 yields
                // TURN_LEFT_ON_THE_ROUND_ABOUT and then SECOND_EXIT.
                roundaboutPromptIDs.add(prompt);
                roundaboutPromptIDs.add(PromptsHelper.getNthExitPrompt(navigationData));
            } else if (prompt == Prompt.NONE.getId()) {
                if (Log.verboseEnabled) {
                    new StringBuilder("Instruction-part ").append(InstructionPartsProvider.msgIdToString(promptID))
                            .append(" has no prompt associated to it!");
                }
            } else {
                roundaboutPromptIDs.add(prompt);
            }
            
            // Filtering happens per part, so an unresolvable ID, such as an unavailable unit or
            // exit clip, drops only that ID. The part's other prompts keep their order.
            removeEmptyPrompts(roundaboutPromptIDs);
            prompts.addAll(roundaboutPromptIDs);
        }

        return prompts;
    }

    /**
     * Remove any prompts that may have slipped in without audio being associated.
     *
     * @param promptIDs before "prompt transformation"
     */
    private static void removeEmptyPrompts(final List<Integer> promptIDs) {
        int dropped = 0;
        // Walking from the end keeps the indexes of not-yet-visited entries stable when one is
        // removed. remove is called with the primitive int index, so entries are removed by
        // position, not by value.
        for (int i = promptIDs.size(); --i >= 0;) {
            Integer promptID = promptIDs.get(i);
            // null entries are dropped before findPromptById is ever called with them.
            if (promptID == null || Prompt.findPromptById(promptID) == null) {
                promptIDs.remove(i);
                dropped++;
            }
        }
        if (Log.verboseEnabled && dropped > 0) {
            new StringBuilder("Dismissed ").append(dropped).append(" empty prompts");
        }
    }
}
