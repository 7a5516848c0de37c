package com.obsatro.navui.sigspeechappkit.state;

/**
 * Listener notified about internal speech state changes.
 * 
 */
public interface SpeechInternalStateManager$InternalSpeechStateChangedListener {
    /**
     * Notifies about a change in the internal speech state.
     * 
     * @param internalState The new internal speech state.
     */
    void onInternalSpeechStateChanged(SpeechInternalState internalState);
}
