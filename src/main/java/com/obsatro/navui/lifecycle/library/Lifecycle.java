package com.obsatro.navui.lifecycle.library;

import java.util.List;

/**
 * This interface provides the application with the possibility to run the phases which are
 * required to start and run an application.
 *
 * Multiple interface can be build and each interface may have specific needs for the application.
 *
 */
public interface Lifecycle {

    /**
     * Register a list of hooks for the lifecycle.
     * Hooks can be specific for one LifeCyclePhase or be generic.
     *
     * @param hooks the hooks that are to be run when the the phases gets started.
     */
    void registerHooks(List<Hook> hooks);

    /**
     * This will get the LifeCycle working. When over state is changed the provided listener
     * will be called with the new status.
     *
     * @param phaseCallback is used to notify the caller that a phase has passed.
     * @throws LifecycleException if you tried to start this Lifecycle while has already been ended.
     */
    void startLifecycle(LifecycleListener phaseCallback) throws LifecycleException;

    /**
     * Cancels this Phase's Lifecycle.
     */
    void cancel();
}
