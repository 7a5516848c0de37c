package com.obsatro.navui.licensekit;

/**
 * Indicator for changes to an API's initialization state.
 */
public interface LicenseContext$InitializationStateListener
{
    /**
     * Notify the listener about a change in initialization state.
     * @param state the state change.
     */
    void onStateChange(LicenseContext$InitializationStateListener$InitializationState state);
}
