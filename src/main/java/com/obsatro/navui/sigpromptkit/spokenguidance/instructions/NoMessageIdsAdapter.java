/*
 * Fills in spoken-guidance message ids for an instruction that arrived with none, deriving them
 * from its instruction type, junction type and turn direction. A caller wraps one instruction,
 * asks isAdaptationNeeded, and if that holds calls adapt, which writes the main, confirmation and
 * early-warning ids straight into the wrapped object. adapt then moves along the
 * getNextInstruction chain, wrapping each following instruction in a new adapter and adapting it
 * only when it too has no ids, stopping at the first one that already carries an id.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Direction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.util.Log;

public class NoMessageIdsAdapter {

    /**
     * The instruction being adapted; adapt changes it in place rather than returning a new object,
     * so every holder of this object sees the new ids.
     */
    private final SpokenGuidance$SpokenInstructionData instructionData;

    public NoMessageIdsAdapter(SpokenGuidance$SpokenInstructionData instructionData) {
        this.instructionData = instructionData;
    }

    /**
     * True only when all three ids are null; a single id already set, for example just an
     * early-warning id, makes the instruction count as prepared and leaves it untouched.
     */
    public boolean isAdaptationNeeded() {
        return (instructionData.getMainMessage() == null ? true : false) && (instructionData.getConfirmationMessage() == null ? true : false)
                && (instructionData.getEarlyWarningMessage() == null ? true : false);
    }

    /**
     * Does not check isAdaptationNeeded itself, so calling it directly overwrites any ids already
     * present. An exception for this instruction is thrown before any id is written, but one
     * thrown while adapting a later instruction leaves this and earlier instructions already
     * changed.
     */
    public void adapt() throws InstructionException {
        // Switching on an enum throws NullPointerException when the instruction type is null; the
        // same holds for the junction type and turn direction switches below.
        switch (instructionData.getInstructionType()) {
        case TURN:
            switch (instructionData.getJunctionType()) {
            case REGULAR:
            case ROUNDABOUT:
                // Regular junctions and roundabouts share one mapping: the main and confirmation
                // ids name the manoeuvre, while the early-warning id keeps only the side, so LEFT,
                // BEAR_LEFT and SHARP_LEFT all warn with AHEAD_LEFT_TURN.
                switch (instructionData.getTurnDirection()) {
                case LEFT:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_LEFT_TURN);
                    break;
                case RIGHT:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_RIGHT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_RIGHT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_RIGHT_TURN);
                    break;
                case BEAR_LEFT:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.BEAR_LEFT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.BEAR_LEFT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_LEFT_TURN);
                    break;
                case BEAR_RIGHT:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.BEAR_RIGHT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.BEAR_RIGHT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_RIGHT_TURN);
                    break;
                // STRAIGHT gets no early-warning id, so after adaptation that id stays null.
                case STRAIGHT:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.STRAIGHT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.STRAIGHT);
                    break;
                case SHARP_LEFT:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.SHARP_LEFT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.SHARP_LEFT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_LEFT_TURN);
                    break;
                case SHARP_RIGHT:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.SHARP_RIGHT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.SHARP_RIGHT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_RIGHT_TURN);
                    break;
                case U_TURN:
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.MAKE_UTURN);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.MAKE_UTURN);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_UTURN);
                    break;
                // Any other direction is rejected before any id is written.
                default:
                    throw new InstructionException("Unsupported turn direction");
                }
                break;

            // At a fork only RIGHT and LEFT map to keep messages; any other direction falls
            // through without setting ids or throwing, so the instruction stays without ids.
            case BIFURCATION:
                if (instructionData.getTurnDirection() == SpokenGuidance$SpokenInstructionData$Direction.RIGHT) {
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_RIGHT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_RIGHT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_KEEP_RIGHT);
                } else if (instructionData.getTurnDirection() == SpokenGuidance$SpokenInstructionData$Direction.LEFT) {
                    instructionData.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_LEFT);
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_LEFT);
                    instructionData.setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_KEEP_LEFT);
                }
                break;
            // Junction types other than regular, roundabout or bifurcation end adaptation with an
            // exception, and the following instructions are not visited.
            default:
                throw new InstructionException("Unsupported junction type");
            }

            break;
        // Instruction types other than TURN are left without ids, but processing still continues
        // with the next instruction.
        default:
            if (Log.verboseEnabled) {
                StringBuilder sb = new StringBuilder("Instruction type not supported: ");
                sb.append(this.instructionData.getInstructionType());
            }
            break;
        }

        // Each recursion level handles one instruction, so a chain of n instructions lacking ids
        // nests n adapt calls.
        SpokenGuidance$SpokenInstructionData nextInstruction = instructionData.getNextInstruction();
        if (nextInstruction != null) {
            NoMessageIdsAdapter messageIdsAdapter = new NoMessageIdsAdapter(nextInstruction);
            if (messageIdsAdapter.isAdaptationNeeded()) {
                messageIdsAdapter.adapt();
            }
        }
    }
}
