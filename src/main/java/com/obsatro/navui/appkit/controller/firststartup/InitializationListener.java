package com.obsatro.navui.appkit.controller.firststartup;

/**
 * Receives initialization status updates.
 */
public interface InitializationListener {

    /**
     * Receives each status change, from INITIALIZING through to OK or one of the error values.
     */
    void setStatus(InitializationListener.Status status);

    /**
     * Initialization statuses
     */
    public enum Status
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
}
