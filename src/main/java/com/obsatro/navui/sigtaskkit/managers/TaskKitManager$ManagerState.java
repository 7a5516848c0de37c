package com.obsatro.navui.sigtaskkit.managers;

/**
 * All possible states for a manager.
 */
public enum TaskKitManager$ManagerState {

    /**
     * The manager has been instantiated but {@link TaskKitManager#initialize()} has not been called yet.
     */
    INIT,
    /**
     * {@link TaskKitManager#initialize()} has been called and the manager is initializing.
     */
    INITIALIZING,
    /**
     * The manager has been initialized and is active.
     */
    ACTIVE,
    /**
     * {@link TaskKitManager#shutdown()} has been called and the manager is shutting down.
     */
    SHUTTING_DOWN,
    /**
     * The manager has been shut down and is now inactive.
     */
    SHUTDOWN,
    /**
     * No map is available and the manager is suspended.
     */

    NO_MAP,
}
