package com.obsatro.navui.sigspeechappkit.conversations;

import java.util.HashSet;

/**
 * Possible states of Wake up word conversation
 */
enum WuwState implements ConversationState {

    /**
     * Wuw conversation is idle
     */
    IDLE,

    /**
     *  Wuw conversation is active
     */
    ONGOING,

    /**
     * Wuw conversation is requested to be started
     */
    REQUESTED,

    /**
     * Wuw conversation is requested to pause
     */
    PAUSING,

    /**
     * Wuw conversation is requested to stop
     */
    STOPPING;

    /**
     * Per-constant set of states this one may move to. A state is never reachable from itself.
     */
    private final HashSet<ConversationState> reachableStates = new HashSet<ConversationState>();

    static {
        // Done in a static block because enum constructors cannot refer to constants not yet
        // created. ONGOING cannot go to REQUESTED, and PAUSING cannot go straight to IDLE.
        IDLE.setReachableStates(REQUESTED, ONGOING);
        ONGOING.setReachableStates(STOPPING, PAUSING, IDLE);
        STOPPING.setReachableStates(IDLE, REQUESTED);
        PAUSING.setReachableStates(REQUESTED, STOPPING);
        REQUESTED.setReachableStates(ONGOING, IDLE);
    }

    @Override
    public final void setReachableStates(final ConversationState... reachableStates) {
        for (final ConversationState reachableState : reachableStates) {
            this.reachableStates.add(reachableState);
        }
    }

    @Override
    public final boolean isStateReachable(final ConversationState state) {
        return reachableStates.contains(state);
    }
}
