package com.obsatro.navui.sigspeechappkit.conversations;

/**
 * A state that knows which states are reachable from it.
 */
interface ConversationState {

    /**
     * @param state the state to check
     * @return true if the state is reachable
     */
    boolean isStateReachable(final ConversationState state);

    /**
     * Adds states that are reachable from this state.
     * @param reachableStatesDef the reachable states
     */
    void setReachableStates(final ConversationState... reachableStatesDef);

}
