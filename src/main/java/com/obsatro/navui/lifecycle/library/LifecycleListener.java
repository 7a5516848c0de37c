package com.obsatro.navui.lifecycle.library;

/**
 * Receives PENDING, COMPLETED or TERMINATED as the lifecycle moves between states.
 */
public interface LifecycleListener
{
    /**
     * called by the lifecycle when its state has changed.
     */
    void lifecycleCallback(LifecycleState currentState);
}
