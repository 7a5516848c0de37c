package com.obsatro.navui.appkit;

/**
 * The active flow
 *
 */
public enum FlowMode {
    /**
     * the startup flow
     */
    STARTUP_FLOW,

    /**
     * The settings flow
     */
    SETTINGS_FLOW
}
