package com.obsatro.navui.lifecycle.library;

/**
 * Only COMPLETED marks success. TERMINATED means the system stopped the phase.
 */
public enum LifecycleState
{

    /**
     * the phase is running
     */
    PENDING,

    /**
     * the phase was runned successfully
     */
    COMPLETED,

    /**
     * the phase was terminated by the system (likely due to a time out)
     */
    TERMINATED
}
