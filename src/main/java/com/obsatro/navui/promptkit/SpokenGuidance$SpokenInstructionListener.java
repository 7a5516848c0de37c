/*
 * Callbacks reporting the start, completion, interruption or failure of a spoken instruction, each
 * identified by a UUID of the kind playInstruction returns.
 */
package com.obsatro.navui.promptkit;

import java.util.UUID;

public interface SpokenGuidance$SpokenInstructionListener extends AudiblePrompt$AudiblePromptReadinessListener {
    void onAudioInstructionCompleted(UUID uuid);

    void onAudioInstructionInterrupted(UUID uuid);

    void onAudioInstructionStarted(UUID uuid);

    void onFailedToPlayAudioInstruction(UUID uuid, int errorCode);
}
