package com.obsatro.navui.appkit.controller.firststartup;

/**
 * Initialization statuses
 */
public enum InitializationListener$Status
{
    /** Initialization in progress */
    INITIALIZING,

    /** Unspecific initialization error occurred */
    INITIALIZATION_ERROR,

    /** Network error occurred during initialization */
    NETWORK_ERROR,

    /** Used api version is deprecated */
    API_DEPRECATED,

    /** Initialization OK */
    OK
}
