package com.obsatro.navui.licensekit;

/**
 * Monitor license state changes.
 */
public interface LicenseContext$LicenseStateListener
{
    /**
     * Notify the listener about a change in the license information state.
     * Listener can call getName() or getExpiryDate() to get the updated data.
     */
    void onLicenseChanged();

    /**
     * Notify the listener about a change in the license available driving distance.
     * Listener can call getAvailableDrivingDistance() to get the updated data.
     */
    void onAvailableDrivingDistanceChanged(long availableDrivingDistance);
}
