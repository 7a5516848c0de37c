/*
 * Two audio focus kinds, ASR and WUW, each tied at construction to an AudioPolicy$AudioSourceTypes
 * constant that getAudioSourceType returns.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;

public enum AudioFocusType {

    ASR(AudioPolicy$AudioSourceTypes.ASR_ACTIVE),
    WUW(AudioPolicy$AudioSourceTypes.WUW_ACTIVE);

    private final AudioPolicy$AudioSourceTypes audioSourceType;

    AudioFocusType(AudioPolicy$AudioSourceTypes audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    public final AudioPolicy$AudioSourceTypes getAudioSourceType() {
        return audioSourceType;
    }
}
