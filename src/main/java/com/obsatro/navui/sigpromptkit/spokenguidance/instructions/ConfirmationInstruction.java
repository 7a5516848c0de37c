package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;

/**
 * Decorator that modifies instructionData messageId to be final messageId for confirmation.
 */
public class ConfirmationInstruction extends VoiceInstruction {

    /**
     * @param instructionData SpokenInstructionData to build the instruction for
     * @param context SpokenGuidanceContext to use for preferences settings
     */
    public ConfirmationInstruction(SpokenGuidance$SpokenInstructionData instructionData,
            SpokenGuidanceContext context) {
        super(instructionData, context);
    }

    /**
     * Returns the messageId that should be sent for confirmation.
     * @return confirmation messageId
     */
    @Override
    public SpokenGuidance$SpokenInstructionData$InstructionMessageId getMessageId() {
        // Only the message id differs from the base instruction. Building is inherited unchanged,
        // so the confirmation message is built from the same instruction data.
        return instructionData.getConfirmationMessage();
    }

}
