package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$CombineInstruction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;

/**
 * Decorator that modifies instructionData by combining current instruction with next instruction.
 */
public class CombinedInstruction extends VoiceInstruction {

    /**
     * This is only used when the next instruction is built as an early warning.
     */
    private final boolean allowEarlyWarning;
    protected SpokenGuidance$SpokenInstructionData$InstructionMessageId messageId;

    /**
     * This constructor will take a provided VoiceInstruction and assign it to be the wrapped instruction.
     *
     * @param instructionData SpokenInstructionData to build the instruction for
     * @param context SpokenGuidanceContext to use for preferences settings
     * @param wrappedInstruction VoiceInstruction to wrap
     * @param allowEarlyWarning passed on to a combined early warning instruction
     */
    public CombinedInstruction(SpokenGuidance$SpokenInstructionData instructionData,
            SpokenGuidanceContext context, VoiceInstruction wrappedInstruction,
            boolean allowEarlyWarning) {
        super(instructionData, context);
        // wrappedInstruction is the inherited field. Its parts are spoken first.
        this.wrappedInstruction = wrappedInstruction;
        // The message id is read once here, so it stays fixed for the life of this object.
        messageId = wrappedInstruction.getMessageId();
        this.allowEarlyWarning = allowEarlyWarning;
    }

    /**
     * Returns the messageId of the wrapped instruction.
     * @return wrapped instruction messageId
     */
    @Override
    public SpokenGuidance$SpokenInstructionData$InstructionMessageId getMessageId() {
        return messageId;
    }

    /**
     * build instructionData.
     *
     * @return ArrayList<Integer> which represent voice instruction
     */
    @Override
    public ArrayList<Integer> buildInstruction() throws InstructionException {
        VoiceInstruction combinedInstruction;

        SpokenGuidance$SpokenInstructionData$CombineInstruction combineInstruction = instructionData.getCombinedWithNext();

        // Both preconditions throw before any parts are built.
        if (combineInstruction == null) {
            throw new InstructionException("Combined instruction is null.");
        }

        if (this.instructionData.getNextInstruction() == null) {
            throw new InstructionException("Combined instruction: next instruction data not" +
                        " available.");
        }

        switch (combineInstruction)
        {
        case COMBINE_WITH_NEXT_MAIN_MESSAGE:
            combinedInstruction = new NextMainInstruction(
                    this.instructionData.getNextInstruction(),
                    this.context);
            break;

        case COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE:
            combinedInstruction = new EarlyWarningInstruction(
                    this.instructionData.getNextInstruction(),
                    this.context, this.allowEarlyWarning);
            break;

        default:
            throw new InstructionException("Not combined instruction.");
        }

        ArrayList<Integer> instruction;
        // When this and the next instruction are both roundabout messages, only the wrapped
        // instruction is spoken. The next one is built as an object but its parts are dropped.
        boolean bothRoundabout = this.isRoundaboutMessage()&&combinedInstruction.isRoundaboutMessage();
        // The list returned by the wrapped instruction is extended in place.
        instruction = this.wrappedInstruction.buildInstruction();

        if (! bothRoundabout) {
            // The order is: wrapped parts, then the separator, then the next instruction's parts.
            instruction.add(InstructionPartsProvider.combineSeparator);
            instruction.addAll(combinedInstruction.buildInstruction());
        }

        if (Log.verboseEnabled) {
            new StringBuilder("Instruction parts:").append(instruction.toString());
        }

        return instruction;
    }
}
