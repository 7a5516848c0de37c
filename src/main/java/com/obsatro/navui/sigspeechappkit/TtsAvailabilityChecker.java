/*
 * Reports whether either configured voice is a TTS voice by reading the primary and then the
 * secondary voice setting from SpeechSettings and classifying each string with VoiceEncoderUtil.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.util.VoiceEncoderUtil;

/**
 * Checks whether the primary or secondary voice is a Text To Speech voice.
 */
public class TtsAvailabilityChecker {
    private final SpeechSettings speechSettings;

    public TtsAvailabilityChecker(SpeechSettings speechSettings) {
        this.speechSettings = speechSettings;
    }

    public boolean isTtsAvailable() {
        final String primaryVoiceStr = speechSettings.getTtsPrimaryVoice();
        final Voice$VoiceType primaryVoiceType = VoiceEncoderUtil.getVoiceType(primaryVoiceStr);
        // Returns early, so the secondary voice setting is read only when the primary voice is not
        // TTS.
        if (primaryVoiceType == Voice$VoiceType.TTS) {
            return true;
        }

        final String secondaryVoiceStr = speechSettings.getTtsSecondaryVoice();
        final Voice$VoiceType secondaryVoiceType = VoiceEncoderUtil.getVoiceType(secondaryVoiceStr);

        return secondaryVoiceType == Voice$VoiceType.TTS;
    }
}
