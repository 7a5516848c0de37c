package com.obsatro.navui.appkit.controller.firststartup;

/**
 * Receives initialization status updates.
 */
public interface InitializationListener {

    /**
     * Receives each status change, from INITIALIZING through to OK or one of the error values.
     */
    void setStatus(InitializationListener$Status status);
}
