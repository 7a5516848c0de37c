package com.obsatro.navui.sigtaskkit.managers;

/**
 * The state of the safety location manager.
 */
enum GuidanceManagerImpl$SafetyLocationManager$State {

    /**
     * The safety location manager is initializing.
     */
    INIT,

    /**
     * The safety location manager is active.
     */
    ACTIVE,

    /**
     * The safety location manager is cleared.
     */
    CLEARED
}
