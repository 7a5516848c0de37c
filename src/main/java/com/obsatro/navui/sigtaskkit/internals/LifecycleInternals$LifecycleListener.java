package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.lifecycle.LifecycleState;

/**
 * Listener for SIG lifecycle changes.
 */
public interface LifecycleInternals$LifecycleListener {
    /**
     * Broadcast a lifecycle state change.
     *
     * @param newState The new lifecycle state.
     */
    public void onNavLifecycleChange(final LifecycleState newState);
}
