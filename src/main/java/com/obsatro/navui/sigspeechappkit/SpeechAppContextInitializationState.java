/*
 * Lifecycle states of the speech application context with a fixed one-step transition table. The
 * static block fills each constant's reachable set once, and isReachable checks whether a direct
 * move to a given state is allowed.
 */
package com.obsatro.navui.sigspeechappkit;

import java.util.HashSet;

/**
 * Initialization state of SpeechAppContext.
 */
enum SpeechAppContextInitializationState {
    CREATED, INITIALIZING, UNUSABLE, INITIALIZED, SHUTTING_DOWN, SHUTDOWN;
    
    private final HashSet<SpeechAppContextInitializationState> reachableStates =
            new HashSet<SpeechAppContextInitializationState>();
    
    static {
        CREATED.defineTransitions(INITIALIZING);
        INITIALIZING.defineTransitions(UNUSABLE, INITIALIZED, SHUTTING_DOWN);
        UNUSABLE.defineTransitions(SHUTTING_DOWN);
        INITIALIZED.defineTransitions(SHUTTING_DOWN);
        // SHUTDOWN gets no transitions, so isReachable returns false for every target from it.
        SHUTTING_DOWN.defineTransitions(SHUTDOWN);
    }
    
    private void defineTransitions(SpeechAppContextInitializationState...states) {
        // Replaces any earlier transitions instead of merging with them.
        reachableStates.clear();
        for (SpeechAppContextInitializationState s : states) {
            reachableStates.add(s);
        }
    }
    
    public final boolean isReachable(SpeechAppContextInitializationState test) {
        return reachableStates.contains(test);
    }
}
