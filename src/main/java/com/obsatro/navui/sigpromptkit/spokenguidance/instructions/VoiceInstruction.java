/*
 * Turns one spoken-guidance instruction into either a TTS text or a canned recorded-voice
 * instruction. Subclasses supply the message id through getMessageId, and buildInstruction maps it
 * to a list of instruction part ids that both output paths share. getTtsInstruction feeds those
 * parts through the context's message parameterizer, switching to the next instruction's data
 * after a combine separator, while getCannedVoiceInstruction hands the list unchanged to
 * CannedVoiceInstruction. Both paths first log one event per recognised part when event logging is
 * enabled.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.canned.CannedVoiceInstruction;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.MessageParameterizer;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesManager;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public abstract class VoiceInstruction {

    protected SpokenGuidance$SpokenInstructionData instructionData;
    protected SpokenGuidanceContext context;
    protected VoiceInstruction wrappedInstruction;
    /**
     * Read from the context once in the constructor, which therefore needs a non-null context.
     */
    protected MessageParameterizer messageParametrizer;

    public VoiceInstruction(SpokenGuidance$SpokenInstructionData instructionData, SpokenGuidanceContext context) {
        this.instructionData = instructionData;
        this.context = context;
        messageParametrizer = this.context.getMessageParametrizer();
    }

    /**
     * Checks the raw message id, before buildInstruction folds the cross, left and right
     * roundabout ids into ROUNDABOUT_BACK, so all four roundabout ids count here.
     */
    protected final boolean isRoundaboutMessage() {
        SpokenGuidance$SpokenInstructionData$InstructionMessageId msgId = getMessageId();
        return (msgId == SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_BACK || msgId == SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_CROSS
                || msgId == SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_LEFT || msgId == SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_RIGHT);
    }

    /**
     * Subclasses may override this to change the parts; the returned list is a fresh ArrayList, so
     * changing it does not alter the list held by InstructionPartsProvider.
     */
    protected ArrayList<Integer> buildInstruction() throws InstructionException {
        /* get main message id */
        SpokenGuidance$SpokenInstructionData$InstructionMessageId messageId = getMessageId();
        if (messageId != null) {
            switch (messageId) {
                // The three directional roundabout ids are folded into ROUNDABOUT_BACK, so every
                // roundabout message uses the same part list.
                case ROUNDABOUT_CROSS:
                case ROUNDABOUT_RIGHT:
                case ROUNDABOUT_LEFT:
                    messageId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_BACK;
                    break;
                default:
                    break;
            }
        }
        ArrayList<Integer> instructionParts;
        // A missing message id yields an empty part list instead of an exception, so the TTS path
        // then returns an empty string.
        if (messageId == null) {
            if (Log.errorEnabled) {
                StringBuilder sb = new StringBuilder("No message id in instruction, user will hear incomplete instruction, ");
                sb.append("mSpokenInstructionData=").append(this.instructionData);
            }
            instructionParts = new ArrayList<>(0);
        } else {
            instructionParts = new ArrayList<>();
            instructionParts.addAll(InstructionPartsProvider.getInstructionParts(messageId));
        }
        return instructionParts;
    }

    /**
     * Returns instruction to be passed to TTS
     * 
     * @return TTS instruction, may contain spaces on beginning and end
     * @throws InstructionException if instruction can't be built
     */
    public final String getTtsInstruction() throws InstructionException {
        StringBuilder builder = new StringBuilder();
        ArrayList<Integer> parts = buildInstruction();
        logCalabashEvents(parts);
        // The parameterizer is set up with the default locale and a time slot estimated from the
        // message type, the instruction and its parts, before any part is parameterised.
        messageParametrizer.initialiseParametrisation(Locale.getDefault(),
                InstructionEstimationUtil.estimateMainMessageDataTimeSlot(instructionData.getMessageType(), instructionData, parts));

        final String firstPart;
        final String secondPart;
        int i = 0;
        final int size = parts.size();
        try {
            // Parts up to and including the combine separator are filled from this instruction's
            // data.
            for (; i < size; i++) {
                final Integer partId = parts.get(i);
                builder.append(messageParametrizer.parameterizeMessage(partId, instructionData));
                if (partId == InstructionPartsProvider.combineSeparator) {
                    // The extra increment is needed because break skips the loop's own i++, so
                    // without it the separator would be parameterised again at the start of the
                    // second half. With no separator this loop consumes every part and the second
                    // half is empty.
                    i++;
                    break;
                }
            }

            firstPart = builder.toString();

            messageParametrizer.continueWithSameMassageParametrisation();

            builder.setLength(0);
            for (; i < size; i++) {
                final Integer partId = parts.get(i);
                // The remaining parts, such as the second half of a combined message, are filled
                // from the next instruction's data.
                builder.append(messageParametrizer.parameterizeMessage(partId, instructionData.getNextInstruction()));
            }
            secondPart = builder.toString();
        } catch (IllegalArgumentException e) {
            if (Log.errorEnabled) {
                StringBuilder sb = new StringBuilder("Attempted building message with corrupted data. ");
                sb.append(instructionData);
            }
            // Only the exception message is carried into the InstructionException; the original
            // exception is not attached as its cause.
            throw new InstructionException(e.getMessage());
        }
        String ttsInstruction = firstPart + secondPart;

        // When the whole text is blank the result is the trimmed first part, an empty string;
        // otherwise a full stop is appended, so parts yielding "Turn left" return "Turn left.".
        if (ttsInstruction.trim().length() == 0 && secondPart.trim().length() == 0) {
            ttsInstruction = firstPart.trim();
        } else {
            ttsInstruction += ".";
        }
        return ttsInstruction;
    }

    public final CannedVoiceInstruction getCannedVoiceInstruction(Voice$VoiceVersion voiceVersion, RecordedVoicesManager recordedVoicesManager)
            throws InstructionException {
        // Builds the same part list as the TTS path but skips parameterisation; the list goes to
        // CannedVoiceInstruction as is.
        ArrayList<Integer> instructionPdds = buildInstruction();
        logCalabashEvents(instructionPdds);
        return new CannedVoiceInstruction(instructionPdds, instructionData, voiceVersion, recordedVoicesManager);
    }

    /**
     * Does nothing unless EventLog.enabled; each part with a known event type is logged once per
     * occurrence in list order, and parts without one are skipped.
     */
    private static void logCalabashEvents(ArrayList<Integer> parts) {
        if (EventLog.enabled) {
            for (Integer part : parts) {
                final EventType event = InstructionPartsProvider.getEventTypeForPart(part);
                if (event == null) {
                    if (Log.errorEnabled) {
                        StringBuilder sb = new StringBuilder("Unknown event for partId: ").append(part);
                    }
                } else {
                    if (Log.verboseEnabled) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("Sending calabash event: ");
                        builder.append(event.name());
                    }
                    EventLog.logEvent(event);
                }
            }
        }
    }

    /**
     * Returns the messageId of this {@link VoiceInstruction}
     * 
     * @see SpokenInstructionData
     */
    public abstract SpokenGuidance$SpokenInstructionData$InstructionMessageId getMessageId();
}
