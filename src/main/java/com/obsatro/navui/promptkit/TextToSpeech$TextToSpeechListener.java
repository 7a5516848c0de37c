/*
 * Callbacks for text-to-speech prompts, each identified by a UUID: playback start, completion,
 * interruption and rejection.
 */
package com.obsatro.navui.promptkit;

import java.util.UUID;

public interface TextToSpeech$TextToSpeechListener extends AudiblePrompt$AudiblePromptReadinessListener {
    void notifyPromptCompleted(UUID uuid);

    void notifyPromptInterrupted(UUID uuid);

    void notifyPromptRejected(UUID uuid);

    void notifyPromptStartedPlayback(UUID uuid);
}
