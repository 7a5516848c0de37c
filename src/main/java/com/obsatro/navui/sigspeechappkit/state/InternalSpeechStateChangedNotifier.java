/*
 * Delivers one internal speech state to each listener registered with a
 * SpeechComponentStateManager. The manager builds one per internal state change and submits it to
 * its executor, so listeners get the value fixed at construction even if the manager has changed
 * again.
 */
package com.obsatro.navui.sigspeechappkit.state;

import java.util.ArrayList;
import java.util.List;

class InternalSpeechStateChangedNotifier implements Runnable {

    final SpeechComponentStateManager stateManager;
    final SpeechInternalState state;

    InternalSpeechStateChangedNotifier(SpeechComponentStateManager stateManager, SpeechInternalState state) {
        this.stateManager = stateManager;
        this.state = state;
    }

    @Override
    public void run() {
        // Iterates a snapshot of the manager's set, taken while holding the set's lock.
        final List<SpeechInternalStateManager$InternalSpeechStateChangedListener> snapshot;
        synchronized (this.stateManager.internalListeners) {
            snapshot = new ArrayList<>(this.stateManager.internalListeners);
        }
        // Listeners added or removed while this loop runs affect only later notifications.
        for (SpeechInternalStateManager$InternalSpeechStateChangedListener listener : snapshot) {
            listener.onInternalSpeechStateChanged(this.state);
        }
    }
}
