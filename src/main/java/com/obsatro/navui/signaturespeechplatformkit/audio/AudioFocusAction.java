package com.obsatro.navui.signaturespeechplatformkit.audio;

import com.obsatro.navui.signaturespeechplatformkit.AudioFocusManager;

/**
 * Implement this action interface in order to execute a custom AudioFocus action.
 */
public interface AudioFocusAction {

    /**
     * Executes a custom AudioFocus action upon a state change of the AudioFocus.
     *
     * @param manager reference to the AudioFocusManager to perform the action upon.
     */
    void execute(AudioFocusManager manager);
}
