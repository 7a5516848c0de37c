package com.obsatro.navui.mobilecontentkit.federatedauth;

/**
 * Federated authorization manager extends {@link FederatedAuthorizationProvider} with ability to handle revokes of
 * authorization tokens received via {@link #requestAuthorization(ServicesProvider, Optional)}.
 */
public interface FederatedAuthorizationManager extends FederatedAuthorizationProvider {
    /**
     * Callback for revocation of a token earlier delivered through requestAuthorization; it names
     * the servicesProvider whose token is no longer valid.
     */
    interface FederatedAuthorizationManagerListener{
        /**
         * Notifies that an authorization token has been revoked.
         *
         * @param servicesProvider servicesProvider which authorization token has been revoked
         */
        void onAuthorizationTokenRevoked(ServicesProvider servicesProvider);
    }

    /**
     * Set a listener called about revoked an authorization token.
     * @param federatedAuthorizationManagerListener for the ServicesProvider.
     * @see FederatedAuthorizationProviderListener
     */
    void setFederatedAuthorizationManagerListener(FederatedAuthorizationManagerListener federatedAuthorizationManagerListener);
}
