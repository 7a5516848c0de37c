package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;

import java.util.ArrayList;

/**
 * Decorator that modifies instructionData by using its early warning messageId.
 */
public class EarlyWarningInstruction extends VoiceInstruction {
    /**
     * This one flag controls both the mapping of "ahead" ids and the "after distance" prefix.
     */
    private final boolean earlyWarningEnabled;

    /**
     * @param instructionData SpokenInstructionData to build the instruction for
     * @param context SpokenGuidanceContext to use for preferences settings
     * @param earlyWarningEnabled whether "ahead" messages are turned into direct maneuver messages
     */
    public EarlyWarningInstruction(SpokenGuidance$SpokenInstructionData instructionData,
            SpokenGuidanceContext context, boolean  earlyWarningEnabled) {
        super(instructionData, context);
        this.earlyWarningEnabled = earlyWarningEnabled;
    }

    /**
     * Returns an early warning messageId according to the provided SpokenInstructionData
     * objects information. This will determine if the messageId needs to be modified in
     * order to represent an earlyWarning build out of the current instruction.
     *
     * @return the modified messageId
     */
    @Override
    public SpokenGuidance$SpokenInstructionData$InstructionMessageId getMessageId() {
        SpokenGuidance$SpokenInstructionData$InstructionMessageId earlyWarning = instructionData.getEarlyWarningMessage();

        // When disabled, the early warning id is returned as is, including any AHEAD_* value.
        if (!earlyWarningEnabled) {
            return earlyWarning;
        }

        // A null early warning id passes through as null.
        if (earlyWarning != null) {
            // Each AHEAD_* id maps to its direct maneuver id. Any other id is left unchanged by
            // the default branch.
            switch (earlyWarning) {
                case AHEAD_EXIT:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TAKE_EXIT;
                    break;
                case AHEAD_EXIT_LEFT:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.MOTORWAY_EXIT_LEFT;
                    break;
                case AHEAD_EXIT_RIGHT:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.MOTORWAY_EXIT_RIGHT;
                    break;
                case AHEAD_LEFT_TURN:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT;
                    break;
                case AHEAD_RIGHT_TURN:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_RIGHT;
                    break;
                case AHEAD_KEEP_LEFT:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_LEFT;
                    break;
                case AHEAD_KEEP_RIGHT:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_RIGHT;
                    break;
                case AHEAD_UTURN:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.MAKE_UTURN;
                    break;
                case AHEAD_TAKE_FERRY:
                    earlyWarning = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TAKE_FERRY;
                    break;
                default:
                    break;
            }
        }

        return earlyWarning;
    }

    /**
     * Build early warning instruction.
     *
     * Prepends the "after distance" part when early warning is enabled, the message is not
     * FOLLOW and the distance to the maneuver point is not zero.
     *
     * @return ArrayList<Integer> which represent voice instruction
     */
    @Override
    protected ArrayList<Integer> buildInstruction() throws InstructionException {

        ArrayList<Integer> instruction = new ArrayList<Integer>();

        // The FOLLOW check uses the id after mapping. The distance test is an exact float compare,
        // so any non-zero distance, however small, still gets the prefix.
        if (earlyWarningEnabled && 
            getMessageId() != SpokenGuidance$SpokenInstructionData$InstructionMessageId.FOLLOW &&
            instructionData.getDistanceToManeuver() != 0.0f) {
            // The prefix is added before the parts the base class builds.
            instruction.add(InstructionPartsProvider.afterDistance);
        }

        instruction.addAll(super.buildInstruction());
        return instruction;
    }
}
