/*
 * Four conversation states, each holding its own set of states it may move to; isStateReachable
 * checks membership in that set.
 */
package com.obsatro.navui.sigspeechappkit.conversations;

import java.util.HashSet;

enum AsrState implements ConversationState {
    IDLE,
    ONGOING,
    REQUESTED,
    STOPPING;

    private final HashSet<ConversationState> reachableStates;

    private AsrState() {
        this.reachableStates = new HashSet<ConversationState>();
    }

    @Override
    public final void setReachableStates(final ConversationState... states) {
        for (final ConversationState state : states) {
            reachableStates.add(state);
        }
    }
    

    @Override
    public final boolean isStateReachable(final ConversationState state) {
        return reachableStates.contains(state);
    }

    static {
        // The table is filled in a static block because it runs only after all constants exist. No
        // state lists itself, and the table is not symmetric: IDLE can reach REQUESTED but ONGOING
        // cannot.
        IDLE.setReachableStates(REQUESTED, ONGOING);
        ONGOING.setReachableStates(STOPPING, IDLE);
        STOPPING.setReachableStates(IDLE, REQUESTED);
        REQUESTED.setReachableStates(ONGOING, IDLE);
    }
}
