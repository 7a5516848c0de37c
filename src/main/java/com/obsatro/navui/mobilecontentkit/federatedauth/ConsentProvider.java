package com.obsatro.navui.mobilecontentkit.federatedauth;

/**
 * Consent provider allows to check if a user consent to allow connection with particular services provider. User may
 * change this settings anytime.
 * For instance; I allow to connect with Facebook service and deny to connect with Google service.
 * User may change the setting later for example allow Google after while.
 *
 * @see ServicesProvider
 */
public interface ConsentProvider {
    /**
     * Listener on consent setting for a ServiceProvider.
     */
    interface ConsentChangeListener {
        /**
         * Called when the user changes the consent setting of a ServicesProvider.
         * For instance; I allow to connect with Facebook service and deny to connect with Google service. User may
         * change the setting later for example allow Google to connect again.
         * @param servicesProvider servicesProvider which consent has been changed
         * @param isAllowed true when the servicesProvider is allowed in the settings false otherwise
         */
        void onConsentChanged(ServicesProvider servicesProvider, boolean isAllowed);
    }

    /**
     * Check if the user has consent to the given servicesProvider.
     *
     * @param servicesProvider is NOT null.
     * @return true when the access is granted to the given servicesProvider.
     * @throws IllegalArgumentException if the servicesProvider has not been registered.
     */
    boolean isAllowed(ServicesProvider servicesProvider);

    /**
     * Set a listener called about consent's changing.
     * @param listener for the ServicesProvider.
     */
    void setConsentChangeListener(ConsentChangeListener listener);
}
