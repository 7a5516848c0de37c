package com.obsatro.navui.viewkit;

/**
 * Cloud icon state. SERVER_UNAVAILABLE differs from UNAVAILABLE in that consent and network are
 * already in place.
 */
public enum NavStatusBarView$CloudServiceStatus {
    /**
     * The cloud service is unavailable (consent is given, network is available)
     * but needs server side resolve.
     */
    SERVER_UNAVAILABLE,

    /**
     * The cloud service is available and needs user's agreement to be used.
     */
    NEED_CONSENT,

    /**
     * The cloud service is available.
     */
    AVAILABLE,

    /**
     * The cloud service is unavailable (may not be needed).
     */
    UNAVAILABLE
}
