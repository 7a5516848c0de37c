package com.obsatro.navui.sigtaskkit.internals;

/**
 * Internal to keep track of the lifecycle states during a session.
 */
public interface LifecycleInternals extends Internal {
    /**
     * Adds listener for SIG lifecycle state changes.
     *
     * @param listener to add for lifecycle changes listening.
     */
    public void addListener(final LifecycleInternals$LifecycleListener listener);

    /**
     * Removes listener for SIG lifecycle state changes.
     *
     * @param listener to remove.
     */
    public void removeListener(final LifecycleInternals$LifecycleListener listener);

}
