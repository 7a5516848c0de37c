/*
 * Gates federated token requests on user consent, sitting between a caller and a
 * FederatedAuthorizationProvider. requestAuthorization records each request by services provider
 * name and forwards it only while consent is allowed; otherwise the request waits until
 * onConsentChanged grants consent and re-issues it with the stored token holder. Tokens coming
 * back from the provider reach the provider listener only if consent still holds, and the services
 * provider then moves from pending to authorized. Revoking consent for an authorized services
 * provider is reported to the manager listener. Both listeners are called from these callbacks, so
 * they are expected to be set before tokens or consent changes arrive.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.manager;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.federatedauth.ConsentProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.ConsentProvider.ConsentChangeListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationManager;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationManager.FederatedAuthorizationManagerListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationProvider.FederatedAuthorizationProviderListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.ServicesProvider;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Limitations: 1) this class is not thread safe, so this has to be proxy for another component that should serialize the access
 */
public class FederatedAuthorizationManagerImpl implements FederatedAuthorizationManager, ConsentChangeListener,
        FederatedAuthorizationProviderListener {

    /**
     * Keyed by ServicesProvider name, holding the token holder of the latest request; an entry
     * stays until a token is delivered under consent, so a denied request can be resumed when
     * consent is later given.
     */
    private final Map<String, Optional<SignOnTokensTask$SignOnAccessToken>> pendingRequests = new HashMap<>();

    /**
     * Receives tokens that passed the consent check.
     */
    private FederatedAuthorizationProviderListener providerListener;
    /**
     * Receives revocations when consent is withdrawn from an already authorized services provider.
     */
    private FederatedAuthorizationManagerListener managerListener;

    private final ConsentProvider consentProvider;
    private final FederatedAuthorizationProvider authorizationProvider;
    /**
     * Services providers that received a token under consent; only these trigger a revocation
     * callback when consent is withdrawn.
     */
    private final Set<ServicesProvider> authorizedProviders;

    /**
     * Both collaborators get this instance as their listener, replacing any listener they had;
     * null arguments are rejected before any registration happens.
     */
    public FederatedAuthorizationManagerImpl(final FederatedAuthorizationProvider authorizationProvider, final ConsentProvider consentProvider) {
        authorizedProviders = new HashSet<>();
        if (authorizationProvider == null) {
            throw new IllegalStateException("FederatedAuthorizationProvider not provided");
        }
        if (consentProvider == null) {
            throw new IllegalStateException("ConsentProvider not provided");
        }
        this.authorizationProvider = authorizationProvider;
        this.consentProvider = consentProvider;

        this.authorizationProvider.setFederatedAuthorizationProviderListener(this);
        this.consentProvider.setConsentChangeListener(this);
    }

    @Override
    public void setFederatedAuthorizationProviderListener(final FederatedAuthorizationProviderListener providerListener) {
        this.providerListener = providerListener;
    }

    @Override
    public void setFederatedAuthorizationManagerListener(final FederatedAuthorizationManagerListener managerListener) {
        this.managerListener = managerListener;
    }

    @Override
    public Set<ServicesProvider> getSupportedServicesProviders() {
        return authorizationProvider.getSupportedServicesProviders();
    }

    @Override
    public void requestAuthorization(final ServicesProvider servicesProvider, final Optional<SignOnTokensTask$SignOnAccessToken> tokenHolder) {
        // Removed first so a repeated request leaves the services provider unauthorized until a
        // new token arrives; a consent revocation in between is then not reported.
        authorizedProviders.remove(servicesProvider);

        // put returns the previous holder, which is non-null when a request for the same name is
        // still pending; the new holder replaces it either way.
        final Optional<SignOnTokensTask$SignOnAccessToken> accessTokenOptional = pendingRequests.put(servicesProvider.getName(), tokenHolder);
        if (accessTokenOptional != null) {
            if (Log.debugEnabled) {
                new StringBuilder("Services provider: ").append(servicesProvider).append(" requested authorization two times in a row");
            }
        }

        // Without consent the request is kept only in pendingRequests and is not forwarded.
        if (consentProvider.isAllowed(servicesProvider)) {
            if (Log.debugEnabled) {
                new StringBuilder("Requesting authorization for services provider: ").append(servicesProvider).append(" from requesting the token");
            }
            authorizationProvider.requestAuthorization(servicesProvider, tokenHolder);
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("Ignored servicesProvider: ").append(servicesProvider).append(" from requesting the token");
            }
        }

    }

    @Override
    public void onAuthorizationTokenRetrieved(final ServicesProvider servicesProvider, final SignOnTokensTask$SignOnAccessToken accessToken) {

        // Consent is checked again because it may have been withdrawn while the request was
        // running; such a token is dropped and the pending entry remains.
        if (consentProvider.isAllowed(servicesProvider)) {
            if (Log.debugEnabled) {
                new StringBuilder("Authorization token fetched for services provider: ").append(servicesProvider);
            }
            // Pending entry is cleared and the provider marked authorized before the listener is
            // called, so the state is already consistent inside the callback.
            pendingRequests.remove(servicesProvider.getName());
            authorizedProviders.add(servicesProvider);
            providerListener.onAuthorizationTokenRetrieved(servicesProvider, accessToken);
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("Prevented services provider: ").append(servicesProvider).append(" from receiving the token");
            }
        }

    }

    @Override
    public void onConsentChanged(final ServicesProvider servicesProvider, final boolean isConsented) {

        if (isConsented) {
            // Example: a request for provider X was denied and stored; consent for X now arrives,
            // the stored holder is found and the request is forwarded. With no stored entry
            // nothing is requested.
            final Optional<SignOnTokensTask$SignOnAccessToken> tokenHolder = pendingRequests.get(servicesProvider.getName());
            if (tokenHolder == null) {
                if (Log.debugEnabled) {
                    new StringBuilder("Ignoring consent for a service provider: ").append(servicesProvider).append(" because it's not in progress");
                }
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("Requesting authorization for suspended service provider: ").append(servicesProvider);
                }
                authorizationProvider.requestAuthorization(servicesProvider, tokenHolder);
            }
        } else {
            // remove returns true only if X had been authorized; any pending entry is left as it
            // is.
            final boolean wasAuthorizedBefore = authorizedProviders.remove(servicesProvider);

            if (wasAuthorizedBefore) {
                if (Log.debugEnabled) {
                    new StringBuilder("Consent revoked - revoking already provided token for services provider: ").append(servicesProvider);
                }
                // Called only for services providers that had actually received a token.
                managerListener.onAuthorizationTokenRevoked(servicesProvider);
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("Consent revoked - ignoring the request for services provider: ").append(servicesProvider);
                }
            }
        }

    }
}
