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
    void addInitializationListener(LicenseContext.InitializationStateListener initializationListener);

    /**
     * Removes a previously set (but not removed) initialization listener.
     * @param initializationListener The initialization listener to be removed.
     */
    void removeInitializationListener(LicenseContext.InitializationStateListener initializationListener);

    /**
     * (Re)set the licensing connection listener.
     * @param connectionListener The connection listener that will be notified of the
     *                               context's connection status.
     */
    void addConnectionStateListener(LicenseContext.ConnectionStateListener connectionListener);

    /**
     * Removes a previously set (but not removed) connection listener.
     * @param connectionListener The connection listener to be removed.
     */
    void removeConnectionStateListener(LicenseContext.ConnectionStateListener connectionListener);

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
    void addLicenseStateListener(LicenseContext.LicenseStateListener licenseStateListener);

    /**
     * Remove a license state listener.
     * @param licenseStateListener The license state listener.
     */
    void removeLicenseStateListener(LicenseContext.LicenseStateListener licenseStateListener);

    /**
     * Add limited mode listener to listen to limited mode state updates.
     * @param limitedModeListener The listener.
     */
    void addLimitedModeListener(LicenseContext.LimitedModeListener limitedModeListener);

    /**
     * Remove a limited mode listener.
     * @param limitedModeListener The listener.
     */
    void removeLimitedModeListener(LicenseContext.LimitedModeListener limitedModeListener);

    /**
     * Monitor license state changes.
     */
    public interface LicenseStateListener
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

    /**
     * Indicator for changes to an API's initialization state.
     */
    public interface InitializationStateListener
    {
        /**
         * Notify the listener about a change in initialization state.
         * @param state the state change.
         */
        void onStateChange(LicenseContext.InitializationStateListener.InitializationState state);

        /**
         * API status
         */
        public enum InitializationState
        {
            /**
             * Declaration order fixes each ordinal, so reordering changes ordinal() and compareTo results.
             */
            INITIALIZING,
            INITIALIZATION_ERROR,
            API_DEPRECATED,
            OK;
        }
    }

    /**
     * Indicator for changes to an API's connection state.
     */
    public interface ConnectionStateListener
    {
        /**
         * Notify the listener about a change in license connection state.
         * @param state the state change.
         */
        void onStateChange(LicenseContext.ConnectionStateListener.ConnectionState state);

        /**
         * API status
         */
        public enum ConnectionState
        {
            /**
             * Declaration order fixes each ordinal, so reordering changes ordinal() and compareTo results.
             */
            IDLE,
            CONNECTING,
            CONNECTION_ERROR,
            API_DEPRECATED,
            OK;
        }
    }

    /**
     * Indicator for changes to an API's limited mode state.
     */
    public interface LimitedModeListener
    {
        /**
         * The new state is passed in: true when enabled, false when disabled.
         */
        void onModeChanged(boolean limitedModeEnabled);
    }
}
