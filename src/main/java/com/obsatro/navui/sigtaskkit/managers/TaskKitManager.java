package com.obsatro.navui.sigtaskkit.managers;

/**
 * Base interface for all task kit managers.
 */
public interface TaskKitManager {

    /**
     * Initializes the manager in an appropriate manner.
     */
    void initialize();

    /**
     * Shuts the manager down in an appropriate manner.
     */
    void shutdown();
    
    /**
     * Suspends the manager (e.g due to no map).
     */
    void noMap();
    
    /**
     * Re-activates the manager (e.g. when a map is available).
     */
    void activeMap();
    
    /**
     * Retrieve the manager state.
     * @return state of the manager.
     */
    TaskKitManager$ManagerState getManagerState();

}
