package com.obsatro.navcloud.connector;

/**
 * Interface whose methods are called by the state machine when it has completed a state.
 */
interface ActiveRouteFSM$StateCompletionListener {
    /**
     * Called on the executor thread, also for skipped and nested states.
     */
    void onStateCompleted(ActiveRouteFSM$StateType stateType);
}
