package com.obsatro.navui.mobilecontentkit.federatedauth;

import com.google.common.base.Optional;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;

import java.util.Set;

/**
 * Federated authorization provider gives tokens for specified servicesProviders.
 */
public interface FederatedAuthorizationProvider {

    /**
     * Callback for a successfully retrieved token of a servicesProvider. It is set through
     * setFederatedAuthorizationProviderListener and is separate from the listener argument of
     * requestAuthorization. Register it before requesting so that no retrieval goes unreported.
     */
    interface FederatedAuthorizationProviderListener{
        /**
         * Notifies that an authorization token has been successfully retrieved.
         *
         * @param servicesProvider servicesProvider which authorization token have been retrieved.
         * @param signOnAccessToken valid token for a servicesProvider.
         */
        void onAuthorizationTokenRetrieved(ServicesProvider servicesProvider, SignOnTokensTask$SignOnAccessToken signOnAccessToken);
    }

    /**
     * Request an authorization token on behalf of a user for a servicesProvider.
     *
     * @param servicesProvider is not null. Token will be ready for the given servicesProvider determined by name.
     * @param listener optional token.
     */
    void requestAuthorization(ServicesProvider servicesProvider, Optional<SignOnTokensTask$SignOnAccessToken> listener);

    /**
     * Set a listener called about retrieving an authorization token.
     * @param federatedAuthorizationProviderListener for the ServicesProvider.
     */
    void setFederatedAuthorizationProviderListener(FederatedAuthorizationProviderListener federatedAuthorizationProviderListener);

    /**
     * Provides servicesProviders for which the manager does support authorization.
     * Supported means that servicesProvider has been registered.
     *
     * @return the supported servicesProviders.
     */
    Set<ServicesProvider> getSupportedServicesProviders();
}
