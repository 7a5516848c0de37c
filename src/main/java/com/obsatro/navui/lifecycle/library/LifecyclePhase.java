package com.obsatro.navui.lifecycle.library;

/**
 * Enum with all the default LifecyclePhases.
 *
 */
public enum LifecyclePhase
{
    // App Phases
    APPLICATION_START_UP,
    /**
     * Declaration order fixes ordinals, so add new phases at the end of their group.
     */
    APPLICATION_RUNNING,
    APPLICATION_SHUT_DOWN,
    APPLICATION_RESET_BASE,
    APPLICATION_RESET_FULL,
    APPLICATION_RESET_HARD,

    // Download Phases
    DOWNLOAD_SEQUENCE;
}
