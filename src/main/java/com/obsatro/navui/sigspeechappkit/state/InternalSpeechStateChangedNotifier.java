package com.obsatro.navui.sigspeechappkit.state;

/**
 * Delivers the captured internal state to every internal listener registered at the time the
 * runnable runs.
 */
class InternalSpeechStateChangedNotifier implements Runnable {

    final SpeechComponentStateManager stateManager;
    final SpeechInternalState state;

    InternalSpeechStateChangedNotifier(SpeechComponentStateManager stateManager, SpeechInternalState state) {
        this.stateManager = stateManager;
        this.state = state;
    }

    @Override
    public void run() {
        for (SpeechInternalStateManager$InternalSpeechStateChangedListener listener : this.stateManager.internalListeners) {
            listener.onInternalSpeechStateChanged(this.state);
        }
    }
}
