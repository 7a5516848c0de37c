/*
 * Lists the initialization states passed to InitializationStateListener.onStateChange.
 */
package com.obsatro.navui.licensekit;

/**
 * API status
 */
public enum LicenseContext$InitializationStateListener$InitializationState
{
    INITIALIZING,
    INITIALIZATION_ERROR,
    API_DEPRECATED,
    OK;
}
