/*
 * Builds one spoken instruction from route instruction data for a requested message type (early
 * warning, main or confirmation). It first runs a NoMessageIdsAdapter over the data. It then
 * changes the data's combine settings in place: it drops combining for straight-then-straight
 * pairs, forces combining when the next maneuver is close and a main message is wanted, and drops
 * combining for a confirmation ahead of a waypoint approach. Next it creates the instruction
 * object for the type. If the data still asks to combine, it wraps that object in a
 * CombinedInstruction, subject to a timing estimate for main messages. init must run first so that
 * every instruction gets the context.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$CombineInstruction;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;
import com.obsatro.navui.util.Log;

public class VoiceInstructionBuilder {
    /**
     * Set by init and handed to every instruction this builder creates; null until init is called.
     */
    private SpokenGuidanceContext context;

    public void init(SpokenGuidanceContext context) {
        this.context = context;
    }

    /**
     * May return null: a confirmation that matches the instruction being rendered is suppressed.
     * The combine and force flags set below are written onto data and its next instruction, so
     * they persist on those objects after the call.
     */
    public VoiceInstruction buildVoiceInstruction(SpokenGuidance$SpokenInstructionData data, SpokenGuidance$MessageType type, VoiceInstruction currentlyRenderedVoiceInstruction, boolean isMessageForDistanceNotBeaconEnabled) throws InstructionException {
        VoiceInstruction ret;
        SpokenGuidance$SpokenInstructionData nextInstructionData;
        NoMessageIdsAdapter adapter = new NoMessageIdsAdapter(data);
        // The adaptation runs before any message id is read from data below.
        if (adapter.isAdaptationNeeded()) {
            adapter.adapt();
        }
        if (Log.verboseEnabled) {
            new StringBuilder().append(currentlyRenderedVoiceInstruction != null ? "" : "NOT ").append("Considering an instruction being rendered right now: ").append(type.name()).append(" dist: ").append(Float.toString(data.getDistanceToManeuver()));
            new StringBuilder("EW: ").append(data.getEarlyWarningMessage()).append(" MM: ").append(data.getMainMessage()).append(" CM: ").append(data.getConfirmationMessage());
            if (data.getCombinedWithNext() != SpokenGuidance$SpokenInstructionData$CombineInstruction.NO_COMBINE && data.getNextInstruction() != null) {
                new StringBuilder("NI EW: ").append(data.getNextInstruction().getEarlyWarningMessage()).append(" MM: ").append(data.getNextInstruction().getMainMessage()).append(" CM: ").append(data.getNextInstruction().getConfirmationMessage());
            }
        }
        // Combining is dropped only when both this instruction and the next have STRAIGHT as
        // either their main or their confirmation message. An instruction that is only "straight"
        // followed by another "straight" is then not spoken as one joined sentence.
        if (data.getCombinedWithNext() == SpokenGuidance$SpokenInstructionData$CombineInstruction.COMBINE_WITH_NEXT_MAIN_MESSAGE && (nextInstructionData = data.getNextInstruction()) != null && nextInstructionData.getCombinedWithNext() == SpokenGuidance$SpokenInstructionData$CombineInstruction.SECOND_PART_OF_COMBINED_MESSAGE && ((data.getConfirmationMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.STRAIGHT || data.getMainMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.STRAIGHT) && (nextInstructionData.getConfirmationMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.STRAIGHT || nextInstructionData.getMainMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.STRAIGHT))) {
            data.setCombinedWithNext(SpokenGuidance$SpokenInstructionData$CombineInstruction.NO_COMBINE);
        }
        if (data.getCombinedWithNext() == SpokenGuidance$SpokenInstructionData$CombineInstruction.COMBINE_WITH_NEXT_MAIN_MESSAGE) {
            SpokenGuidance$SpokenInstructionData nextInstructionData2 = data.getNextInstruction();
            if (nextInstructionData2 != null) {
                int offsetToManeuver = data.getRouteOffset();
                // Route offsets are subtracted to get the gap to the next maneuver. For example,
                // offsets 1000 and 1070 give 70, which is under 90, so a main message forces the
                // combination on both parts.
                int distToNextManeuver = nextInstructionData2.getRouteOffset() - offsetToManeuver;
                if (distToNextManeuver < 90 && type == SpokenGuidance$MessageType.MAIN_MESSAGE) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Combined main instruction with close offset (").append(distToNextManeuver).append("), forcing combination");
                    }
                    data.setForceObeyCombinationFlag(true);
                    data.getNextInstruction().setForceObeyCombinationFlag(true);
                }
            }
        }
        if (data.getCombinedWithNext() == SpokenGuidance$SpokenInstructionData$CombineInstruction.COMBINE_WITH_NEXT_MAIN_MESSAGE) {
            SpokenGuidance$SpokenInstructionData nextInstructionData3 = data.getNextInstruction();
            // This check applies only to confirmation messages whose next part is the second half
            // of a combination announcing a waypoint approach; that confirmation is then built
            // alone.
            if (nextInstructionData3 != null && nextInstructionData3.getCombinedWithNext() == SpokenGuidance$SpokenInstructionData$CombineInstruction.SECOND_PART_OF_COMBINED_MESSAGE && nextInstructionData3.getMainMessage() == SpokenGuidance$SpokenInstructionData$InstructionMessageId.WAYPOINT_APPROACH && type == SpokenGuidance$MessageType.CONFIRMATION_MESSAGE) {
                data.setCombinedWithNext(SpokenGuidance$SpokenInstructionData$CombineInstruction.NO_COMBINE);
            }
        }
        switch (type) {
            case EARLY_WARNING:
                // Only the early warning receives the distance-not-beacon flag; the other two
                // types get just the data and the context.
                ret = new EarlyWarningInstruction(data, this.context, isMessageForDistanceNotBeaconEnabled);
                break;
            case MAIN_MESSAGE:
                ret = new MainInstruction(data, this.context);
                break;
            case CONFIRMATION_MESSAGE:
                ret = new ConfirmationInstruction(data, this.context);
                // A null result here also skips the combining step below, because that step
                // requires ret to be non-null.
                if (InstructionEstimationUtil.areInstructionsSimilar(currentlyRenderedVoiceInstruction, ret)) {
                    ret = null;
                    break;
                }
                break;
            default:
                throw new InstructionException("Unknown message type");
        }
        // The setting is read again after the adjustments above.
        // COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE also leads to wrapping, even though nothing
        // above changes it.
        SpokenGuidance$SpokenInstructionData$CombineInstruction combInstr = data.getCombinedWithNext();
        if (combInstr != null && ret != null && (combInstr == SpokenGuidance$SpokenInstructionData$CombineInstruction.COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE || combInstr == SpokenGuidance$SpokenInstructionData$CombineInstruction.COMBINE_WITH_NEXT_MAIN_MESSAGE)) {
            CombinedInstruction newInstr = new CombinedInstruction(data, this.context, ret, isMessageForDistanceNotBeaconEnabled);
            // Only main messages are timed. The combined text is built first so that its time slot
            // can be estimated. A negative slot keeps the plain instruction unless the data
            // carries the force flag.
            if (type == SpokenGuidance$MessageType.MAIN_MESSAGE && InstructionEstimationUtil.estimateMainMessageDataTimeSlot(type, data, newInstr.buildInstruction()) < 0) {
                if (Log.verboseEnabled) {
                    new StringBuilder("Dropping combining of instructions").append(type != SpokenGuidance$MessageType.MAIN_MESSAGE ? " as not main message" : " due to timing");
                }
                if (data.getForceObeyCombinationFlag()) {
                    ret = newInstr;
                }
            } else {
                ret = newInstr;
            }
        }
        return ret;
    }
}
