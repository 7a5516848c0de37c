/*
 * Lists the connection states passed to ConnectionStateListener.onStateChange.
 */
package com.obsatro.navui.licensekit;

/**
 * API status
 */
public enum LicenseContext$ConnectionStateListener$ConnectionState
{
    IDLE,
    CONNECTING,
    CONNECTION_ERROR,
    API_DEPRECATED,
    OK;
}
