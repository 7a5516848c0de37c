package com.obsatro.navui.licensekit;

/**
 * Indicator for changes to an API's limited mode state.
 */
public interface LicenseContext$LimitedModeListener
{
    /**
     * The new state is passed in: true when enabled, false when disabled.
     */
    void onModeChanged(boolean limitedModeEnabled);
}
