package com.obsatro.navui.licensekit;

/**
 * Indicator for changes to an API's connection state.
 */
public interface LicenseContext$ConnectionStateListener
{
    /**
     * Notify the listener about a change in license connection state.
     * @param state the state change.
     */
    void onStateChange(LicenseContext$ConnectionStateListener$ConnectionState state);
}
