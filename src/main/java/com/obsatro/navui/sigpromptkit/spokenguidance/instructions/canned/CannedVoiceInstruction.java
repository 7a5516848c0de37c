package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.canned;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.AudioClip;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.Prompt;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesManager;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for converting raw navigation instructions into a list of prompt ids and list of audio clips for instructions to be voiced using recorded voice prompts.
 */
public final class CannedVoiceInstruction {
    private final RecordedVoicesManager voicesManager;
    private List<AudioClip> audioClips;
    private final List<Integer> prompts;

    /**
     * Initialize the voice instruction.
     * 
     * @param instructionParts
     *            The original instruction parts defined in {@link com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionPartsProvider} class.
     * @param navigationData
     *            The spoken instruction details including distance units and distance
     * @param spec
     *            the voice version, default is taken if this value is null
     * @param manager How to retrieve audio clips
     */
    public CannedVoiceInstruction(final List<Integer> instructionParts, final SpokenGuidance$SpokenInstructionData navigationData,
            final Voice$VoiceVersion spec, final RecordedVoicesManager manager) {
        // A null version falls back to the original recorded set, so the prompt mapping always
        // receives a non-null version.
        final Voice$VoiceVersion versionSpec = (spec == null) ? Voice$VoiceVersion.RECORDED_V1_0_ORIGINAL : spec;

        this.voicesManager = manager;
        // Prompts are resolved once, here. getAudioClips only reads them later. The parts list
        // passed in can be changed in place by the nth-turn replacement inside getPrompts.
        this.prompts = InstructionToPrompts.getPrompts(instructionParts, navigationData, versionSpec);
        if (Log.verboseEnabled) {
            toString();
        }
    }

    /**
     * @return the prompts
     */
    public final List<Integer> getPrompts() {
        // Returns the internal list itself. Changes made by the caller are seen by getAudioClips
        // if it has not yet built its clip list.
        return this.prompts;
    }

    /**
     * Construct the list of audio clips by going over the prompts and grabbing each clip from the audio node tree.
     *
     * @return List of audio clips for this voice instruction
     */
    public final synchronized List<AudioClip> getAudioClips() {
        // Built lazily on the first call and cached. Synchronized so that concurrent first calls
        // build it only once. Later calls return the same list instance.
        if (this.audioClips == null) {
            this.audioClips = new ArrayList<AudioClip>();
            // Ids with no Prompt, or with no clip in the manager, are skipped. The result can
            // therefore be shorter than the prompt list, or empty.
            for (Integer promptId : this.prompts) {
                if (promptId == null) {
                    continue;
                }
                Prompt prompt = Prompt.findPromptById(promptId);
                if (prompt == null) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Null prompt encountered (for id ").append(promptId)
                                .append(") while building list of audio clips.");
                    }
                    continue;
                }
                AudioClip audioClip = this.voicesManager.getAudioClip(prompt);
                if (audioClip == null) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Null AudioClip referred by prompt id #").append(promptId)
                                .append(" encountered while building list of audio clips.");
                    }
                    continue;
                }
                this.audioClips.add(audioClip);
            }
        }
        return this.audioClips;
    }

    @Override
    public final String toString() {
        StringBuffer buff = new StringBuffer();
        boolean first = true;
        for (Integer i : this.prompts) {
            if (first) {
                first = false;
            } else {
                buff.append(", ");
            }
            buff.append(i);
        }
        return buff.toString();
    }
}
