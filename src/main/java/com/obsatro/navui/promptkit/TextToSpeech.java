/*
 * Contract for a text-to-speech prompt player. It lists the available voices and reports readiness
 * and speaking state. It plays text under an audio source type, optionally interrupting the
 * current prompt, and returns a UUID per prompt for listener callbacks.
 */
package com.obsatro.navui.promptkit;

import java.util.List;
import java.util.UUID;

public interface TextToSpeech extends AudiblePrompt {
    List<Voice> getAvailableVoices();

    boolean isReady();

    boolean isSpeaking();

    void registerTextToSpeechListener(TextToSpeech$TextToSpeechListener textToSpeechListener);

    void restartEngine();

    void stopPrompts();

    void unregisterTextToSpeechListener(TextToSpeech$TextToSpeechListener textToSpeechListener);

    UUID playPrompt(String text, AudioPolicy$AudioSourceTypes audioSourceTypes, boolean interruptCurrent);

    UUID playPrompt(String text, AudioPolicy$AudioSourceTypes audioSourceTypes);
}
