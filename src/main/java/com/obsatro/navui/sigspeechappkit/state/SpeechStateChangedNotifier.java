package com.obsatro.navui.sigspeechappkit.state;

import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;

/**
 * Delivers the captured speech state to every listener registered at the time the runnable runs.
 */
class SpeechStateChangedNotifier implements Runnable {

    final SpeechComponentStateManager stateManager;
    final SpeechState state;

    SpeechStateChangedNotifier(SpeechComponentStateManager stateManager, SpeechState state) {
        this.stateManager = stateManager;
        this.state = state;
    }

    @Override
    public void run() {
        // Iterates the manager's set directly, with no copy and no lock.
        for (SpeechStateManager.SpeechStateChangedListener listener : this.stateManager.listeners) {
            listener.onSpeechStateChanged(this.state);
        }
    }
}
