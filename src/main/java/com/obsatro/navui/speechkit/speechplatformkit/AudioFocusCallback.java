package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * An interface used to notify objects requesting the audio focus about events associated with it.
 */
public interface AudioFocusCallback {

    /**
     * Called whenever the audio focus has been successfully gained after calling
     * AudioFocusController#requestAudioFocus(AudioFocusCallback, AudioFocusType).
     */
    void onAudioFocusGained(AudioFocusType type);

    /**
     * Called whenever the audio focus has been lost after calling
     * AudioFocusController#requestAudioFocus(AudioFocusCallback, AudioFocusType).
     */
    void onAudioFocusLost(AudioFocusType type);

    /**
     * Called whenever the audio focus has been denied after calling
     * AudioFocusController#requestAudioFocus(AudioFocusCallback, AudioFocusType).
     */
    void onAudioFocusDenied(AudioFocusType type);

    /**
     * Called whenever the audio focus has successfully been released in response to a call to
     * AudioFocusController#releaseAudioFocus(AudioFocusCallback, AudioFocusType).
     */
    void onAudioFocusReleased(AudioFocusType type);
}
