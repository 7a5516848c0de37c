package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Allows to take control over the audio focus.
 */
public interface AudioFocusController {

    /**
     * Requests the audio focus for a specific type.
     * The outcome is reported through the given callback.
     */
    void requestAudioFocus(AudioFocusCallback audioFocusCallback, AudioFocusType audioFocusType);

    /**
     * Release the audio focus for a specific type.
     */
    void releaseAudioFocus(AudioFocusType audioFocusType);

    /**
     * Release the audio focus for a specific type.
     * The outcome is reported through the given callback.
     */
    void releaseAudioFocus(AudioFocusCallback audioFocusCallback, AudioFocusType audioFocusType);

    /**
     * Returns whether the focus is granted for a specific type.
     */
    boolean hasAudioFocus(AudioFocusType audioFocusType);
}
