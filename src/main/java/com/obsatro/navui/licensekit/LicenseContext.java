package com.obsatro.navui.licensekit;

import com.obsatro.navui.appkit.ObservableContext;

import java.util.Date;

/**
 * This context provides access to the licensing functionality.
 */
public interface LicenseContext extends ObservableContext
{

    /**
     * Helper method to do post-initialization for Apis that require it.
     */
    void postInitialize();

    /**
     * Update state holder to latest information from licenseContext.
     */
    void sync();

    /**
     * (Re)set the licensing initialization listener.
     * @param initializationListener The initialization listener that will be notified of the
     *                               context's initialization status.
     */
    void addInitializationListener(LicenseContext$InitializationStateListener initializationListener);

    /**
     * Removes a previously set (but not removed) initialization listener.
     * @param initializationListener The initialization listener to be removed.
     */
    void removeInitializationListener(LicenseContext$InitializationStateListener initializationListener);

    /**
     * (Re)set the licensing connection listener.
     * @param connectionListener The connection listener that will be notified of the
     *                               context's connection status.
     */
    void addConnectionStateListener(LicenseContext$ConnectionStateListener connectionListener);

    /**
     * Removes a previously set (but not removed) connection listener.
     * @param connectionListener The connection listener to be removed.
     */
    void removeConnectionStateListener(LicenseContext$ConnectionStateListener connectionListener);

    /**
     * Checks whether the device has a premium license for navigation.
     * @return True is device has premium license. False if the basic license is active
     * or the license status is unknown.
     */
    boolean isPremium();

    /**
     * Retrieves the name of this user.
     * @return The name of the user, or null if there is no available name or the user
     * is not licensed.
     */
    String getName();

    /**
     * Retrieves the expirationdate of the licence.
     * @return The expirationdate of the licence, or null if there is no available expiration date.
     */
    Date getExpiryDate();

    /**
     * Get the inactive driving distance since the first fix.
     * @return The length of inactive driving in meters.
     */
    long getAvailableDrivingDistance();

    /**
     * Indicates whether the PNDSenseToolkit limited mode is enabled or not.
     * @return True if the PNDSenseToolkit limited mode is enabled, false otherwise.
     */
    boolean isLimitedModeEnabled();

    /**
     * Indicates whether the current user's navigation is blocked or not.
     * @return True if the user is blocked, false otherwise.
     */
    boolean isBlocked();

    /**
     * Set a license state listener to listen to changes to the license status.
     * @param licenseStateListener The license state listener.
     */
    void addLicenseStateListener(LicenseContext$LicenseStateListener licenseStateListener);

    /**
     * Remove a license state listener.
     * @param licenseStateListener The license state listener.
     */
    void removeLicenseStateListener(LicenseContext$LicenseStateListener licenseStateListener);

    /**
     * Add limited mode listener to listen to limited mode state updates.
     * @param limitedModeListener The listener.
     */
    void addLimitedModeListener(LicenseContext$LimitedModeListener limitedModeListener);

    /**
     * Remove a limited mode listener.
     * @param limitedModeListener The listener.
     */
    void removeLimitedModeListener(LicenseContext$LimitedModeListener limitedModeListener);
}
