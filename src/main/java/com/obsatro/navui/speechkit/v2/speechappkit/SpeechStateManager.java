package com.obsatro.navui.speechkit.v2.speechappkit;

import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;

/**
 * Holds the current speech state and notifies listeners about its changes.
 */

public interface SpeechStateManager {

    /**
     * Listener notified about speech state changes.
     */
    interface SpeechStateChangedListener {
        /**
         * Called to notify that speech state has changed.
         * 
         * @param state
         *            the new speech state
         */
        void onSpeechStateChanged(SpeechState state);
    }

    /**
     * Returns the state most recently stored by setSpeechState.
     */
    SpeechState getSpeechState();

    /**
     * Registered SpeechStateChangedListener instances are informed of the new state through
     * onSpeechStateChanged.
     */
    void setSpeechState(SpeechState state);

    void registerSpeechStateChangedListener(SpeechStateChangedListener listener);

    void unregisterSpeechStateChangedListener(SpeechStateChangedListener listener);
}
