/*
 * Counterpart of InternalSpeechStateChangedNotifier for the public speech state. The manager
 * creates one whenever its speech state actually changes and submits it to its executor, and
 * running it passes that captured state to each registered SpeechStateChangedListener.
 */
package com.obsatro.navui.sigspeechappkit.state;

import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;

import java.util.ArrayList;
import java.util.List;

class SpeechStateChangedNotifier implements Runnable {

    final SpeechComponentStateManager stateManager;
    final SpeechState state;

    SpeechStateChangedNotifier(SpeechComponentStateManager stateManager, SpeechState state) {
        this.stateManager = stateManager;
        this.state = state;
    }

    @Override
    public void run() {
        // Iterates a snapshot of the manager's set, taken while holding the set's lock.
        final List<SpeechStateManager.SpeechStateChangedListener> snapshot;
        synchronized (this.stateManager.listeners) {
            snapshot = new ArrayList<>(this.stateManager.listeners);
        }
        // A listener that registers during delivery is first called on the next change.
        for (SpeechStateManager.SpeechStateChangedListener listener : snapshot) {
            listener.onSpeechStateChanged(this.state);
        }
    }
}
