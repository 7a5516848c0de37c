package com.obsatro.navui.sigtaskkit.managers;

/**
 * The state of the traffic manager.
 */
enum GuidanceManagerImpl$TrafficManager$State {

    /**
     * The traffic manager is initializing.
     */
    INIT,

    /**
     * The traffic manager is active.
     */
    ACTIVE,

    /**
     * The traffic manager is cleared.
     */
    CLEARED
}
