package com.obsatro.navui.viewkit;

/**
 * The mode of {@link NavBasicHomeView} status icon.
 */
public enum NavBasicHomeView$StatusIconMode {
    /**
     * Device is currently not connected.
     */
    NOT_CONNECTED,
    /**
     * Device is currently connected.
     */
    CONNECTED
}
