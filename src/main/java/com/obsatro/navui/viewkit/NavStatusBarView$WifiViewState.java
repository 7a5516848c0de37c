package com.obsatro.navui.viewkit;

/**
 * Wi-Fi icon state. NONE means no connection, which is distinct from INACTIVE meaning Wi-Fi is
 * disabled.
 */
public enum NavStatusBarView$WifiViewState {
    /**
     * There is no active Wi-Fi connection with some network.
     */
    NONE,

    /**
     * There is Wi-Fi connected, the internet is working.
     */
    ACTIVE,

    /**
     * Wi-Fi is disabled - nothing is shown in status bar.
     */
    INACTIVE,

    /**
     * Wi-Fi is enabled but there is no internet connection.
     */
    CONNECTION_PROBLEM
}
